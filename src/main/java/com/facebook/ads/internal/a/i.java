/*
 * Deferred handler with no timer. It only logs the click with its params, which callers can extend
 * through a(Map) before it runs, and it exposes a URI read from a query parameter.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import decoder.StringDecoder;

import java.util.Map;

public class i extends h {
    private final Uri e;
    private Map<String, String> f;

    i(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params) {
        super(context, logger, placementId, null);
        this.e = uri;
        this.f = params;
    }

    /**
     * Must be called before a() to affect what is logged; keys already present are overwritten.
     */
    public void a(Map<String, String> extra) {
        this.f.putAll(extra);
    }

    public Uri c() {
        return Uri.parse(this.e.getQueryParameter(StringDecoder.decode("")));
    }

    @Override
    void e() {
        this.a(this.f, null);
    }
}
