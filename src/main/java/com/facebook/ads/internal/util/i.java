/*
 * Computes a message digest of a file's contents and returns it as lower-case hex. a(File) streams
 * the file in 1 KB chunks into a MessageDigest chosen by decoded name, then encodes the result
 * with b. A missing file, an unavailable algorithm or a read error is each rethrown as a plain
 * Exception with a decoded message. The stream is closed in a finally block whether hashing
 * succeeds or not. a(byte[]) is a second hex encoder that builds each digit by arithmetic.
 */
package com.facebook.ads.internal.util;

import android.support.annotation.Nullable;

import decoder.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class i {
    @Nullable
    public static String a(File file) throws Exception {
        try {
            InputStream fileInputStream = new FileInputStream(file);
            try {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        // read may return 0, which adds nothing, and only -1 ends the loop.
                        if (read > 0) {
                            messageDigest.update(buffer, 0, read);
                        }
                        if (read == -1) {
                            break;
                        }
                    }
                    return b(messageDigest.digest());
                } catch (IOException ignored) {
                    throw new Exception(StringDecoder.decode(""));
                }
            } catch (NoSuchAlgorithmException ignored) {
                throw new Exception(StringDecoder.decode(""));
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException ignored) {
            throw new Exception(StringDecoder.decode(""));
        }
    }

    // Lower-case hex encoding, high nibble first.
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The byte is sign-extended to int, so the mask keeps only the high nibble. For 0xAF
            // (-81) this gives 10, the loop then takes b & 15 = 15, and the output is "af".
            int nibble = (b >>> 4) & 15;
            int i = 0;
            while (true) {
                if (nibble >= 0 && nibble <= 9) {
                    // Adding 48 maps 0..9 to '0'..'9', and adding 87 maps 10..15 to 'a'..'f'.
                    nibble += 48;
                } else {
                    nibble += 87;
                }
                sb.append((char) nibble);
                nibble = b & 15;
                int next = i + 1;
                // Stops after the second pass, so each byte yields exactly two characters.
                if (i >= 1) {
                    break;
                }
                i = next;
            }
        }
        return sb.toString();
    }

    private static String b(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Adding 256 to the unsigned value gives 256..511, always three hex digits, and
            // substring(1) drops the leading 1. For example, 0x05 becomes 261, then "105", then
            // "05".
            sb.append(Integer.toString((b & 255) + 256, 16).substring(1));
        }
        return sb.toString();
    }
}
