package io.presage.common.profig.storage;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's stored settings: the app's key and the status that the configuration gave.
public final class ProfigStorage {
    public static final Companion Companion = new Companion();
    private static final String PREFS = "presage_profig";
    /**
     * One instance per process, built from the context of the first caller.
     */
    private static ProfigStorage instance;

    private final SharedPreferences prefs;

    private ProfigStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setApiKey(String key) {
        // apply writes to disk in the background, and a read made right after still sees the new
        // key.
        prefs.edit().putString("api_key", key).apply();
    }

    public String getSdkStatus() {
        // Returns null until a status has been stored.
        return prefs.getString("sdk_status", null);
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized ProfigStorage getInstance(Context context) {
            if (instance == null) {
                instance = new ProfigStorage(context);
            }
            return instance;
        }
    }
}
