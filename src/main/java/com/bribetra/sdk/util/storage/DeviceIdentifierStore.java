/*
 * Keeps an advertising identifier record, a user-agent string and an instance id in private
 * SharedPreferences under key names decoded at run time. saveIdentifier reads the stored record
 * through loadIdentifier and rewrites the id and tracking flag only when that record is invalid or
 * differs, while always stamping the refresh time. initialize captures a user agent once per
 * process, on the main thread, trying three sources in turn. refreshIdentifier compares the
 * current instance id with the stored one, and reset removes six keys, writes a fresh instance id
 * and calls initialize.
 */
package com.bribetra.sdk.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bribetra.sdk.format.AdvertisingInfo;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.device.UserAgentUtil;

import decoder.StringDecoder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

public final class DeviceIdentifierStore {

    /**
     * Store the identifier information in device's storage
     */
    public static void saveIdentifier(Context context, AdvertisingInfo info) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        // Loaded before editing so the comparison sees the last applied values; loadIdentifier
        // always returns a record, even when nothing is stored.
        AdvertisingInfo oldInfo = DeviceIdentifierStore.loadIdentifier(context);
        SharedPreferences.Editor editor = sp.edit();

        // An unchanged, valid record keeps its stored id and flag; only the refresh time below is
        // rewritten.
        if (!oldInfo.isValid() || !oldInfo.equals(info)) {
            editor.putString(StringDecoder.decode(""), info.advertisingId);
            editor.putBoolean(StringDecoder.decode(""), info.limitedUserTracking);
        }

        // Written on every call, so it records the last save attempt rather than the last change
        // of identifier.
        editor.putLong(StringDecoder.decode(""), new Date().getTime());

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadIdentifier already sees these values.
        editor.apply();
    }

    /**
     * Absent values fall back to null, false and -1, so the result is never null.
     */
    public static AdvertisingInfo loadIdentifier(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE);

        String advertisingId = sp.getString(StringDecoder.decode(""), null);
        boolean limitedUserTracking = sp.getBoolean(StringDecoder.decode(""), false);
        long refreshTimestamp = sp.getLong(StringDecoder.decode(""), -1);

        return new AdvertisingInfo(advertisingId, limitedUserTracking, refreshTimestamp);
    }

    /**
     * Initializes the Preferences Store if necessary
     */
    public static void initialize(final Context context) {
        // The static flag makes later calls return at once; it is only cleared again when the
        // capture below throws.
        if (DeviceIdentifierStore.initialized) {
            return;
        }
        DeviceIdentifierStore.initialized = true;

        // Si pas d'user agent stocké, on en stocke un
        String userAgent = PreferencesHelper.get(context, StringDecoder.decode(""));
        if (userAgent == null) {
            final Runnable r = new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Sources are tried in order and each one only when the previous returned
                        // null.
                        String ua = UserAgentUtil.getDefaultUserAgent(context);
                        if (ua == null) {
                            ua = UserAgentUtil.getLegacyUserAgent(context);
                        }
                        if (ua == null) {
                            ua = UserAgentUtil.getWebViewUserAgent(context);
                        }
                        // If all three sources return null, null is passed, which for
                        // SharedPreferences removes the entry.
                        PreferencesHelper.put(context, StringDecoder.decode(""), ua);
                    } catch (Throwable t) {
                        // Clearing the flag lets a later initialize call retry the capture.
                        DeviceIdentifierStore.initialized = false;
                        Logger.error(StringDecoder.decode(""), t);
                        ErrorReportingHelper.report(StringDecoder.decode(""), t);
                    }
                }
            };

            // From another thread the runnable is posted to the main thread and runs later; on the
            // main thread it runs before initialize returns.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                ThreadUtil.runOnMainThread(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Détecte si une nouvelle instance a été générée
     */
    public static boolean refreshIdentifier() {
        Context context = ContextHolder.getContext();
        String refreshedUUID = ActivityHelper.getInstanceId();

        boolean result = false;

        // First call with no stored id stores the current one and returns false; afterwards it
        // returns true only when the id differs, e.g. stored "a" and current "b" stores "b" and
        // returns true.
        if (!context
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE)
                .contains(StringDecoder.decode(""))) {
            PreferencesHelper.put(context, StringDecoder.decode(""), refreshedUUID);
        } else {
            if (!refreshedUUID.equals(PreferencesHelper.get(context, StringDecoder.decode("")))) {
                result = true;
                PreferencesHelper.put(context, StringDecoder.decode(""), refreshedUUID);
            }
        }

        return result;
    }

    /**
     * Returns null when no id has been stored.
     */
    public static String getStoredId(Context context) {
        return PreferencesHelper.get(context, StringDecoder.decode(""));
    }

    /**
     * Réinitialise les Preferences Store:
     * - supprime les clés listées
     * - régénère l'identifiant stocké
     * - regénère l'user agent
     */
    public static void reset() {
        Context context = ContextHolder.getContext();
        // All six keys are removed through one editor and a single apply.
        Collection<String> keysToRemove = Arrays.asList(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        SharedPreferences.Editor editor = context.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE
        ).edit();

        for (String keyToRemove : keysToRemove) {
            editor.remove(keyToRemove);
        }

        editor.apply();

        // Written through PreferencesHelper, which opens its own decoded preference file, after
        // the removals were applied.
        PreferencesHelper.put(context, StringDecoder.decode(""), ActivityHelper.getInstanceId());
        DeviceIdentifierStore.initialize(context);
    }

    private static boolean initialized = false;

}
