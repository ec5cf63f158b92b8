/*
 * Provides string checksums, a hex digest and symmetric encryption through one eagerly built
 * instance. Each encrypt call draws a fresh random 16-byte IV and puts it in front of the
 * ciphertext, and decryptSecure splits its input at that same 16-byte mark. encryptSecure and
 * decryptSecure share a key string kept in Preferences: generateKeyString creates it on the first
 * encryption, and deriveKey stretches it to 16 bytes together with DeviceInfo.getKey(). Failures
 * are caught and returned as null, and the encrypt, decrypt and key paths also report them to
 * ErrorLogger.
 */
package com.appnext.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.appnext.base.ErrorLogger;

import decoder.StringDecoder;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    private static final CryptoHelper INSTANCE = new CryptoHelper();

    private static final String EMPTY_TAG = "";

    private CryptoHelper() {
        init();
    }

    public static CryptoHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the unsigned 32-bit checksum of the default-charset bytes, so the Long lies between
     * 0 and 4294967295. Null or empty input gives null rather than a checksum of nothing.
     */
    public Long crc32(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            CRC32 crc32 = new CRC32();
            crc32.update(value.getBytes());
            return crc32.getValue();
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Same checksum as crc32, but as lowercase hex without leading zeros: a value of 0x0000abcd
     * comes back as abcd, so the string is one to eight characters long.
     */
    public String crc32Hex(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            CRC32 crc32 = new CRC32();
            crc32.update(value.getBytes());
            return Long.toHexString(crc32.getValue());
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * The key must be Base64 without line wrapping. Unlike encryptSecure, the result is raw bytes
     * (16 IV bytes followed by the ciphertext) and is not Base64 encoded.
     */
    public byte[] encryptAes(String value, String keyString) {
        try {
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(keyString)) {
                return null;
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            byte[] keyBytes = Base64.decode(keyString, Base64.NO_WRAP);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] encrypted = cipher.doFinal(value.getBytes(StringDecoder.decode("")));
            return concat(iv, encrypted);
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            return null;
        }
    }

    public String encryptSecure(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            // A missing or empty stored key is replaced by a new one, which is saved before use so
            // that a later decryptSecure can read it back.
            String keyString = Preferences.getInstance().getString(StringDecoder.decode(""), null);
            if (TextUtils.isEmpty(keyString)) {
                keyString = generateKeyString();
                Preferences.getInstance().putString(StringDecoder.decode(""), keyString);
            }
            if (TextUtils.isEmpty(keyString)) {
                return null;
            }
            byte[] keyBytes = deriveKey(keyString);
            if (keyBytes == null) {
                return null;
            }
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, StringDecoder.decode("")), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StringDecoder.decode("")));
            byte[] joined = concat(iv, encrypted);
            return Base64.encodeToString(joined, Base64.NO_WRAP);
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            return null;
        }
    }

    /**
     * Appends DeviceInfo.getKey() to the stored key string and fits the bytes to exactly 16. A
     * 24-byte result is cut to its first 16 bytes, and a 10-byte one is padded with six zero
     * bytes.
     */
    private byte[] deriveKey(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return Arrays.copyOf((key + DeviceInfo.getKey()).getBytes(StringDecoder.decode("")), 16);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public String decryptSecure(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            // The first 16 bytes are the IV written by encryptSecure. If the input has fewer than
            // 16 bytes, the second copyOfRange throws, which lands in the catch and returns null.
            byte[] iv = Arrays.copyOfRange(bytes, 0, 16);
            byte[] encrypted = Arrays.copyOfRange(bytes, 16, bytes.length);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            String keyString = Preferences.getInstance().getString(StringDecoder.decode(""), null);
            // Unlike encryptSecure, this never creates a key, so when none is stored the method
            // returns null.
            if (TextUtils.isEmpty(keyString)) {
                return null;
            }
            byte[] keyBytes = deriveKey(keyString);
            if (keyBytes == null) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, StringDecoder.decode("")), new IvParameterSpec(iv));
            byte[] decoded = cipher.doFinal(encrypted);
            return new String(decoded, StringDecoder.decode(""));
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            return null;
        }
    }

    private String generateKeyString() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(""));
            keyGen.init(128);
            byte[] raw = keyGen.generateKey().getEncoded();
            return Base64.encodeToString(raw, Base64.DEFAULT);
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            return null;
        }
    }

    /**
     * Copies first and then second into one array. With 16 IV bytes and 5 ciphertext bytes the
     * result has 21, and index 16 takes second[0].
     */
    private byte[] concat(byte[] first, byte[] second) {
        byte[] result = new byte[first.length + second.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < first.length ? first[i] : second[i - first.length];
        }
        return result;
    }

    /**
     * Null input throws inside the try and yields null, as does an unavailable algorithm.
     */
    public String digest(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            md.update(value.getBytes());
            return toHex(md.digest());
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 0xFF turns byte -1 into 255, which
     * gives ff, and byte 10 gives a, which is padded to 0a.
     */
    private String toHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    private void init() {
    }
}
