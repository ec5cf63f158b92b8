package com.bribetra.sdk.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import decoder.StringDecoder;

/**
 * Classe permettant de gérer le stockage des Préférences dans le Shared Preferences du terminal
 */
public final class PreferencesHelper {

    /**
     * Renvoie une préférence stockée
     */
    public static String get(Context context, String preferenceKey) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .getString(preferenceKey, null);
    }

    /**
     * Stocke une valeur pour une préférence
     */
    public static void put(Context context, String preferenceKey, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE).edit();

        editor.putString(preferenceKey, value);
        editor.apply();
    }

    public static void remove(Context context, String preferenceKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE).edit();

        editor.remove(preferenceKey);
        editor.apply();
    }

}
