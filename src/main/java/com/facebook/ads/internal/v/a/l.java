/*
 * Holds a request's URL, method, header value and body, which a reads through the four getters.
 */
package com.facebook.ads.internal.v.a;

import strings.StringDecoder;

public abstract class l
{
    protected String a;
    protected j b;
    protected String c;
    protected byte[] d;

    /**
     * A null URL falls back to a fixed default; params, when given, are appended as params.a()
     * after a fixed separator, and subclasses fill in the rest.
     */
    public l(final String url, final p params) {
        this.a = StringDecoder.decode("");
        if (url != null) {
            this.a = url;
        }
        if (params != null) {
            final String paramString = params.a();
            this.a = this.a + StringDecoder.decode("") + paramString;
        }
    }

    public String a() {
        return this.a;
    }

    public j b() {
        return this.b;
    }

    public String c() {
        return this.c;
    }

    public byte[] d() {
        return this.d;
    }
}
