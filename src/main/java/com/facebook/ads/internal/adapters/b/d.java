package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// An ad's display options (texts, autoclick, view-hierarchy override, delays) and the resource it shows (j); a(String)
// sets the video URL. Built through d.a.
public class d implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Indexed as the builder fills them: texts 0 and 1, flags 0 and 1, numbers 0 to 3.
     */
    private final String[] b;
    private final boolean[] c;
    private final int[] d;
    private final n e;

    private d(String[] texts, boolean[] flags, int[] numbers, n resource) {
        this.b = texts;
        this.c = flags;
        this.d = numbers;
        this.e = resource;
    }

    public void a(String videoUrl) {
        // Overwrites text 0, the one the builder's a(String) set.
        b[0] = videoUrl;
    }

    public n j() {
        return e;
    }

    public static class a {
        /**
         * Fixed sizes, one slot per setter. An unset slot stays null, false or 0.
         */
        private final String[] a = new String[2];
        private final boolean[] b = new boolean[2];
        private final int[] c = new int[4];
        private n d;

        public a a(String value) {
            a[0] = value;
            return this;
        }

        public a b(String value) {
            a[1] = value;
            return this;
        }

        public a a(boolean value) {
            b[0] = value;
            return this;
        }

        public a b(boolean value) {
            b[1] = value;
            return this;
        }

        public a a(int value) {
            c[0] = value;
            return this;
        }

        public a b(int value) {
            c[1] = value;
            return this;
        }

        public a c(int value) {
            c[2] = value;
            return this;
        }

        public a d(int value) {
            c[3] = value;
            return this;
        }

        public a a(n resource) {
            d = resource;
            return this;
        }

        public d a() {
            // The arrays are cloned, so a builder reused after a() does not change an ad already
            // built. The resource itself is shared.
            return new d(a.clone(), b.clone(), c.clone(), d);
        }
    }
}
