package com.bribetra.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Reads a whole stream as UTF-8 text and closes it; empty for no stream (an answer without body).
public final class StreamUtil {
    private StreamUtil() {
    }

    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads 4 KB at a time; bytes are decoded only at the end, so a character split across
            // two reads stays whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed whether reading succeeds or throws.
            in.close();
        }
    }
}
