package com.bribetra.sdk.mediation;

import org.json.JSONArray;
import org.json.JSONObject;

// A network's server config for the tests. Its keys are hidden (all empty), so no plain JSON holds one; this one answers
// every key: each text with the given value, each number 1, each flag true, each object or list empty.
public final class HiddenKeyJson extends JSONObject {
    private final String text;

    public HiddenKeyJson(String text) {
        this.text = text;
    }

    @Override
    public boolean has(String name) {
        return true;
    }

    @Override
    public String getString(String name) {
        return this.text;
    }

    @Override
    public String optString(String name) {
        return this.text;
    }

    @Override
    public int getInt(String name) {
        return 1;
    }

    @Override
    public long getLong(String name) {
        return 1L;
    }

    @Override
    public double getDouble(String name) {
        return 1.0;
    }

    @Override
    public boolean getBoolean(String name) {
        return true;
    }

    @Override
    public JSONObject getJSONObject(String name) {
        return new JSONObject();
    }

    @Override
    public JSONArray getJSONArray(String name) {
        return new JSONArray();
    }
}
