package com.facebook.ads.internal.adapters.b;

import java.io.Serializable;

// An ad's header: title, icon URL, subtitle and image URL, built through m.a.
public class m implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String a;
    private final String b;
    private final String c;
    private final String d;

    private m(String title, String iconUrl, String subtitle, String imageUrl) {
        this.a = title;
        this.b = iconUrl;
        this.c = subtitle;
        this.d = imageUrl;
    }

    /**
     * Any field left unset is null in the built m.
     */
    public static class a {
        private String a;
        private String b;
        private String c;
        private String d;

        public a a(String title) {
            this.a = title;
            return this;
        }

        public a b(String iconUrl) {
            this.b = iconUrl;
            return this;
        }

        public a c(String subtitle) {
            this.c = subtitle;
            return this;
        }

        public a d(String imageUrl) {
            this.d = imageUrl;
            return this;
        }

        public m a() {
            // The fields are immutable strings, so reusing the builder does not change an m
            // already built.
            return new m(a, b, c, d);
        }
    }
}
