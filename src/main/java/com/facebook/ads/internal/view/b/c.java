/*
 * Holds a string and seven long values in final fields and turns them into a string map. Instances
 * are built only through the nested builder c.a, because the constructor is private. The builder
 * takes the string in its constructor, and its chained setters fill the longs, each defaulting to
 * -1. Calling a() on the builder copies its current values into a new c, and c.a() returns them as
 * a HashMap. The keys come from decoded strings, and each long is written in decimal text.
 */
package com.facebook.ads.internal.view.b;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class c {

    public final String a;

    public final long b;
    public final long c;
    public final long d;

    public final long e;
    public final long f;

    public final long g;
    public final long h;

    private c(String a, long b, long c, long d, long e, long f, long g, long h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    /**
     * Builds a new map on every call; any value the builder left unset appears as the text "-1".
     */
    public Map<String, String> a() {
        Map<String, String> map = new HashMap<>(7);
        map.put(StringDecoder.decode(""), a);
        map.put(StringDecoder.decode(""), String.valueOf(b));
        map.put(StringDecoder.decode(""), String.valueOf(c));
        map.put(StringDecoder.decode(""), String.valueOf(d));
        map.put(StringDecoder.decode(""), String.valueOf(e));
        map.put(StringDecoder.decode(""), String.valueOf(f));
        map.put(StringDecoder.decode(""), String.valueOf(g));
        map.put(StringDecoder.decode(""), String.valueOf(h));
        return map;
    }

    /**
     * Each setter writes the field one letter after its own name: a(long) sets b, b(long) sets c,
     * and so on up to g(long), which sets h. Each setter returns this for chaining.
     */
    public static class a {

        private final String a;

        /**
         * -1 remains in any field whose setter is not called before a().
         */
        private long b = -1L;
        private long c = -1L;
        private long d = -1L;

        private long e = -1L;
        private long f = -1L;

        private long g = -1L;
        private long h = -1L;

        public a(String a) {
            this.a = a;
        }

        public a a(long b) {
            this.b = b;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate c from the values set so far.
         */
        public c a() {
            return new c(a, b, c, d, e, f, g, h);
        }

        public a b(long c) {
            this.c = c;
            return this;
        }

        public a c(long d) {
            this.d = d;
            return this;
        }

        public a d(long e) {
            this.e = e;
            return this;
        }

        public a e(long f) {
            this.f = f;
            return this;
        }

        public a f(long g) {
            this.g = g;
            return this;
        }

        public a g(long h) {
            this.h = h;
            return this;
        }
    }
}
