package com.appnext.base.util;

import android.content.Context;
import android.content.SharedPreferences;

// Settings of the operations engine, kept in the app's SharedPreferences.
public class Preferences {

    private static final String FILE_NAME = "base_preferences";
    private static final Preferences INSTANCE = new Preferences();

    private SharedPreferences preferences;

    private Preferences() {
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            init(AppContext.getContext());
        }
        return preferences;
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
