/*
 * Fallback handler for unmatched authorities. It logs the URI as a warning and hands the whole URI
 * to w.e.g.a, logging any exception at debug level instead of throwing.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import decoder.StringDecoder;

public class l extends b {
    private static final String d;
    private final Uri e;

    public l(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri) {
        super(context, logger, placementId);
        this.e = uri;
    }

    @Override
    public void a() {
        try {
            // The full URI is logged before the open is tried, so it appears even when opening
            // fails.
            Log.w(StringDecoder.decode(""), this.e.toString());
            com.facebook.ads.internal.w.e.g launcher = new com.facebook.ads.internal.w.e.g();
            com.facebook.ads.internal.w.e.g.a(launcher, this.a_3, this.e, this.c_3);
        } catch (Exception ex) {
            Log.d(d, StringDecoder.decode("") + this.e.toString(), ex);
        }
    }

    static {
        d = "";
    }
}
