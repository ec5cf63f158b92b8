package com.facebook.ads.internal.a;

import android.support.annotation.Nullable;

// Why the time spent away from the ad after a click ends: a the link could not be opened, b the time is not tracked.
public enum a {
    a,
    b;

    // A click that could not open its link ends the timing at once
    public static boolean a(@Nullable a reason) {
        // A null reason is not a, so the timing goes on.
        return reason == a;
    }
}
