/*
 * Request using method j.b, built either from a URL with params turned into the body, or from a
 * URL with params appended by l plus an explicit header value and body.
 */
package com.facebook.ads.internal.v.a;

import strings.StringDecoder;

public class k extends l
{
    public k(final String url, final p params) {
        super(url, null);
        this.b = j.b;
        this.a = url;
        this.c = StringDecoder.decode("");
        if (params != null) {
            this.d = params.b();
        }
    }

    public k(final String url, final p params, final String headerValue, final byte[] body) {
        super(url, params);
        this.b = j.b;
        this.c = headerValue;
        this.d = body;
    }
}
