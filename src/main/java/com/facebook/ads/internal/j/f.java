package com.facebook.ads.internal.j;

// A database task run off the main thread; it records a status when it fails.
public abstract class f<T> {
    /**
     * Null until a(status) is called.
     */
    private a c;

    public enum a {
        /**
         * The codes are 1 and 3; there is no 2 here.
         */
        a(1, "Database task failed"),
        c(3, "Database insert failed");

        private final int d;
        private final String e;

        a(int code, String message) {
            this.d = code;
            this.e = message;
        }

        public int a() {
            return d;
        }

        public String b() {
            return e;
        }
    }

    public abstract T b();

    protected void a(a status) {
        this.c = status;
    }

    public a c() {
        return c;
    }
}
