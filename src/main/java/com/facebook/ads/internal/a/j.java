/*
 * Opens the URI held in one query parameter through w.e.g.a. It passes the outcome, null on
 * success or a.a when opening throws, to the base class's a(Map, result) with the params.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import decoder.StringDecoder;

import java.util.Map;

public class j extends h {
    private static final String e;
    private final Uri f;
    private final Map<String, String> g_3;

    j(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params, com.facebook.ads.internal.clicks.ActivityTimer timer) {
        super(context, logger, placementId, timer);
        this.f = uri;
        this.g_3 = params;
    }

    @Override
    @Nullable
    public a b() {
        // Any exception, including one from parsing a missing parameter, is logged with the full
        // URI and turned into a.a.
        try {
            com.facebook.ads.internal.w.e.g.a(new com.facebook.ads.internal.w.e.g(), this.a_3, Uri.parse(this.f.getQueryParameter(StringDecoder.decode(""))), this.c_3);
            return null;
        } catch (Exception ex) {
            Log.d(e, StringDecoder.decode("") + this.f.toString(), ex);
            return a.a;
        }
    }

    @Override
    void e() {
        // The result is passed on so the base class can set it as the timer's reason.
        a result = this.b();
        this.a(this.g_3, result);
    }

    static {
        e = "";
    }
}
