package com.appnext.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

// The advertising id of this install: a random id made once and kept in the app's preferences.
public class AdvertisingIdHelper {

    private static final String FILE_NAME = "advertising_id";
    private static final String ID_KEY = "id";

    public static synchronized String getAdvertisingId(Context context, boolean reset) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(ID_KEY, null);
        if (id == null || reset) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(ID_KEY, id).apply();
        }
        return id;
    }
}
