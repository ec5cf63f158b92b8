package com.bribetra.sdk.mediation;

import org.json.JSONArray;
import org.json.JSONObject;

// A network's server config for the tests. Its keys are hidden (all empty), so no plain JSON holds one; this one answers
// every key: each text with the given value, each number with the given one (1 unless given), each flag true, each
// object or list empty.
public final class HiddenKeyJson extends JSONObject {
    private final String text;
    private final long number;

    public HiddenKeyJson(String text) {
        this(text, 1L);
    }

    public HiddenKeyJson(String text, long number) {
        this.text = text;
        this.number = number;
    }

    @Override
    public boolean has(String name) {
        // Every name counts as present, so code that checks a key before reading it never takes
        // its missing-key branch.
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
        // The cast keeps only the low 32 bits. For example, 4294967297 (2^32 + 1) reads as 1.
        return (int) this.number;
    }

    @Override
    public long getLong(String name) {
        return this.number;
    }

    @Override
    public double getDouble(String name) {
        return this.number;
    }

    @Override
    public boolean getBoolean(String name) {
        return true;
    }

    @Override
    public JSONObject getJSONObject(String name) {
        // A new empty object on each call, so filling one leaves later reads untouched.
        return new JSONObject();
    }

    @Override
    public JSONArray getJSONArray(String name) {
        return new JSONArray();
    }
}
