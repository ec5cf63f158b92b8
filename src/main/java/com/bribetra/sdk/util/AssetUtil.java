package com.bribetra.sdk.util;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Byte helpers of the SDK's encoders, and the app's assets.
public final class AssetUtil {
    private AssetUtil() {
    }

    // A text of '0' and '1' as bytes, most significant bit first, the last byte filled with zeros.
    public static byte[] toBytes(CharSequence bits) {
        // Rounds up to whole bytes: "1010000011" gives two bytes, 0xA0 then 0xC0.
        byte[] result = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            // Any character other than '1' counts as a zero bit.
            if (bits.charAt(i) == '1') {
                result[i / 8] |= (byte) (0x80 >>> (i % 8));
            }
        }
        return result;
    }

    // A stored text in Base64, and back.
    public static String encode(String text) {
        // NO_WRAP keeps the result on one line; decode(String) reverses it.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    // Bytes given as Base64 text, as embedded images are.
    public static byte[] decode(char[] base64) {
        // Text that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(new String(base64), Base64.DEFAULT);
    }

    // The text of one of the app's assets.
    public static String readText(String name) throws IOException {
        // Closed in finally even if reading fails; readString closes it as well, and a second
        // close has no effect.
        InputStream in = ContextHolder.getContext().getAssets().open(name);
        try {
            return StreamUtil.readString(in);
        } finally {
            in.close();
        }
    }
}
