package com.facebook.ads.internal.identity;

import android.content.Context;

// The advertising id in use, with its limit-tracking flag and where it came from.
public class a {
    public enum c {
        a,
        b
    }

    private final String d;
    private final boolean e;
    private final c f;

    private a(String advertisingId, boolean limitAdTracking, c source) {
        this.d = advertisingId;
        this.e = limitAdTracking;
        this.f = source;
    }

    // c.a: cached in preferences; c.b: read from the advertising info provider
    public static a a(Context context, AdvertisingInfoProvider.ProviderRecord record) {
        // With no record or no id this returns null rather than an object with an empty id, so
        // callers must check.
        if (record == null || record.advertisingId == null) {
            return null;
        }
        // This method only produces c.b.
        return new a(record.advertisingId, record.limitAdTracking, c.b);
    }

    public String a() {
        return d;
    }

    /**
     * The flag is boxed here; it is never null because it comes from a boolean.
     */
    public Boolean b() {
        return e;
    }

    public c c() {
        return f;
    }
}
