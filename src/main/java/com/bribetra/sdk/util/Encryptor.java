package com.bribetra.sdk.util;

import android.util.Base64;

import com.bribetra.sdk.f.state.UserState;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Encrypts a value sent to the server with AES under a key made from the server's token of the user state:
// Base64 of the random IV followed by the cipher text.
public final class Encryptor {
    private Encryptor() {
    }

    public static String encrypt(UserState state, String value) {
        // A null value stays null instead of being encrypted.
        if (value == null) {
            return null;
        }
        try {
            String token = state == null || state.token == null ? "" : state.token;
            // SHA-256 gives 32 bytes; only the first 16 are used, making an AES-128 key.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            // A fresh IV each call, so the same value encrypts differently every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte value pads to 16, so 16 + 16 = 32 bytes, 44 Base64 characters.
            byte[] result = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(data, 0, result, iv.length, data.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
