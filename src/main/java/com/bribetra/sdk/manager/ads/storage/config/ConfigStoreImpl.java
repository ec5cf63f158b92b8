package com.bribetra.sdk.manager.ads.storage.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.Logger;

import org.json.JSONObject;

// Keeps the server's config as JSON in the named shared preferences; a stored config that no longer parses reads as none.
public final class ConfigStoreImpl implements ConfigStore {
    private static final String KEY = "config";
    private final String name;

    public ConfigStoreImpl(String name) {
        this.name = name;
    }

    private SharedPreferences preferences() {
        return ContextHolder.getContext().getSharedPreferences(this.name, Context.MODE_PRIVATE);
    }

    @Override
    public final UserState load() {
        // Null when nothing was saved, or after clear.
        String json = this.preferences().getString(KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return UserState.fromJson(new JSONObject(json));
        } catch (Exception e) {
            Logger.warn("Stored config unreadable", e);
            return null;
        }
    }

    @Override
    public final void save(UserState state) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a load right after sees the new value.
        this.preferences().edit().putString(KEY, state.toJson().toString()).apply();
    }

    @Override
    public final void clear() {
        this.preferences().edit().remove(KEY).apply();
    }
}
