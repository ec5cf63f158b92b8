package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// An ad's call to action and app info, set field by field through the builder e.b.
public class e implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String[] a;

    private e(String[] values) {
        this.a = values;
    }

    public static class b {
        /**
         * Seven slots, one for each setter from a to g. An unset slot stays null.
         */
        private final String[] a = new String[7];

        public b a(String value) {
            a[0] = value;
            return this;
        }

        public b b(String value) {
            a[1] = value;
            return this;
        }

        public b c(String value) {
            a[2] = value;
            return this;
        }

        public b d(String value) {
            a[3] = value;
            return this;
        }

        public b e(String value) {
            a[4] = value;
            return this;
        }

        public b f(String value) {
            a[5] = value;
            return this;
        }

        public b g(String value) {
            a[6] = value;
            return this;
        }

        public e a() {
            // Cloned, so further builder calls do not reach an e already built.
            return new e(a.clone());
        }
    }
}
