package com.facebook.ads.internal.w.b;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import strings.StringDecoder;

import java.util.Map;

/**
 * Checks of the keyguard state and of string parameter maps.
 */
public class z {
    private final static String a;

    static {
        a = "";
    }

    public static boolean a(Context context) {
        final KeyguardManager manager = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
        return manager != null && manager.inKeyguardRestrictedInputMode();
    }

    // True only when all three entries hold their expected values.
    public static boolean a(Map<String, String> param) {
        if (param == null || param.isEmpty()) {
            Log.v(a, StringDecoder.decode(""));
            return false;
        }
        final String firstValue = param.get(StringDecoder.decode(""));
        final String secondValue = param.get(StringDecoder.decode(""));
        final String thirdValue = param.get(StringDecoder.decode(""));

        return null != firstValue && firstValue.equals(StringDecoder.decode(""))
                && null != secondValue && secondValue.equals(StringDecoder.decode(""))
                && null != thirdValue && thirdValue.equals(StringDecoder.decode(""));
    }

    // False when either of the first two entries holds its excluded value,
    // otherwise whether the third entry holds its expected value.
    public static boolean b(Map<String, String> param) {
        if (param == null || param.isEmpty()) {
            Log.v(a, StringDecoder.decode(""));
            return false;
        }
        final String firstValue = param.get(StringDecoder.decode(""));
        final String secondValue = param.get(StringDecoder.decode(""));
        if (null != firstValue && firstValue.equals(StringDecoder.decode("")) || null != secondValue && secondValue.equals(StringDecoder.decode(""))) {
            return false;
        }

        final String thirdValue = param.get(StringDecoder.decode(""));

        return null != thirdValue && thirdValue.equals(StringDecoder.decode(""));
    }
}
