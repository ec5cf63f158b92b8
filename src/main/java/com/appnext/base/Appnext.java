package com.appnext.base;

import com.appnext.base.util.Preferences;

// The base library's settings entry for the ad SDK: a parameter set here (such as the user's consent) is kept in
// the engine's preferences.
public final class Appnext {
    private Appnext() {
    }

    public static void setParam(String key, String value) {
        Preferences.getInstance().putString(key, value);
    }
}
