/*
 * Immutable holder for a string and two ints read from a JSON object by a(JSONObject), which
 * returns null for a null object.
 */
package com.facebook.ads.internal.t;

import android.support.annotation.Nullable;

import strings.StringDecoder;

import org.json.JSONObject;

public class g {

    private final String a;
    private final int b;
    private final int c;

    public g(String value, int firstNumber, int secondNumber) {
        this.a = value;
        this.b = firstNumber;
        this.c = secondNumber;
    }

    @Nullable
    public static g a(JSONObject json) {
        if (json == null) {
            return null;
        }
        String value = json.optString(StringDecoder.decode(""));
        if (value == null) {
            return null;
        }

        // A missing or non-numeric key leaves the number at 0.
        int firstNumber = json.optInt(StringDecoder.decode(""), 0);
        int secondNumber = json.optInt(StringDecoder.decode(""), 0);

        return new g(value, firstNumber, secondNumber);
    }

    public String a() {
        return a;
    }

    public int b() {
        return b;
    }

    public int c() {
        return c;
    }

}
