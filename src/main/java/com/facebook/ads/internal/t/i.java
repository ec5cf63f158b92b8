/*
 * Immutable pair of doubles read from JSON by a(JSONObject). It returns null when the object is
 * null or either value is 0, and since missing keys default to 0, a missing key also gives null.
 */
package com.facebook.ads.internal.t;

import android.support.annotation.Nullable;

import strings.StringDecoder;

import org.json.JSONObject;

public class i {

    private final double a;
    private final double b;

    public i(double firstNumber, double secondNumber) {
        this.a = firstNumber;
        this.b = secondNumber;
    }

    @Nullable
    public static i a(JSONObject json) {
        if (json == null) {
            return null;
        }
        double firstNumber = json.optDouble(StringDecoder.decode(""), 0);
        double secondNumber = json.optDouble(StringDecoder.decode(""), 0);
        // For example, a first value of 1.5 with the second key absent returns null rather than a
        // pair containing 0.
        if (firstNumber == 0 || secondNumber == 0) {
            return null;
        }
        return new i(firstNumber, secondNumber);
    }

    public double a() {
        return a;
    }

    public double b() {
        return b;
    }
}
