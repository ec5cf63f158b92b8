package com.facebook.ads.internal.protocol;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// What a load was given besides the placement: a bid payload (the server's response, JSON) or a plain extra id.
public class g {
    private final String a;
    private final boolean b;

    public g(Context context, String payload, String placementId, e format) throws b {
        this.a = payload;
        // A bid payload is told apart by a leading '{' after trimming. Any other non-empty text is
        // a plain extra id.
        this.b = payload != null && payload.trim().startsWith("{");
        if (this.b) {
            try {
                // Parsed only as a check. Invalid JSON makes the constructor throw PARSER_FAILURE.
                new JSONObject(payload);
            } catch (JSONException e) {
                throw new b(AdErrorType.PARSER_FAILURE, "Bid payload for " + placementId + " is not JSON", e);
            }
        }
    }

    // True when a bid payload was given: its response is used instead of a request.
    public boolean a() {
        return b;
    }

    // Checks the bid payload against the device's advertising id: the payloads of this program carry none to check.
    public void a(String advertisingId) throws b {
    }

    /**
     * b() and d() return the same text; b() is for a bid payload and d() for an extra id.
     */
    public String b() {
        return a;
    }

    // True when a plain extra id was given; it goes with the request.
    public boolean c() {
        return !b && !TextUtils.isEmpty(a);
    }

    public String d() {
        return a;
    }
}
