/*
 * Only logs an event. It picks an ErrorCode from a numeric query parameter, defaulting to PRIMARY,
 * and passes it to b.logEventWithSource with the params and another parameter's value.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.Map;

class k extends b {
    private static final String d = "";
    private final Uri e;
    private final Map<String, String> f_3;

    k(Context context, com.facebook.ads.internal.cache2.AdLogger logger, String placementId, Uri uri, Map<String, String> params) {
        super(context, logger, placementId);
        this.e = uri;
        this.f_3 = params;
    }

    @Override
    public void a() {
        com.facebook.ads.internal.cache2.ErrorCode type = com.facebook.ads.internal.cache2.ErrorCode.PRIMARY;
        String queryParameter = this.e.getQueryParameter(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(queryParameter)) {
            try {
                // A non-number throws NumberFormatException and an out-of-range index throws
                // ArrayIndexOutOfBoundsException; both are swallowed, leaving PRIMARY. Example:
                // "1" selects values()[1], while "abc" or "-1" keeps PRIMARY.
                type = com.facebook.ads.internal.cache2.ErrorCode.values()[Integer.valueOf(queryParameter)];
            } catch (Exception ignored) {
            }
        }

        b.logEventWithSource(this.c_3, this.f_3, this.e.getQueryParameter(StringDecoder.decode("")), type);
    }
}
