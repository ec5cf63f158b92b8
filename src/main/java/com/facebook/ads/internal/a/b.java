package com.facebook.ads.internal.a;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.internal.cache2.AdLogger;

// What a click on an ad's link does, picked by c from the link.
public abstract class b {
    /**
     * Kept for the subclasses that run the click.
     */
    protected final Context a_3;
    protected final AdLogger b;
    protected final String c_3;

    public b(Context context, AdLogger logger, String placementId) {
        this.a_3 = context;
        this.b = logger;
        this.c_3 = placementId;
    }

    // Runs the click
    public abstract void a();

    // Opens the link; the reason the timing ends, or null while it goes on
    @Nullable
    public a b() {
        // By default a click opens nothing, so the timing does not end.
        return null;
    }
}
