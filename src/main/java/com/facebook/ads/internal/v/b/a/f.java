package com.facebook.ads.internal.v.b.a;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Names the cache file of a URL: the MD5 of the URL in hex.
public class f {
    public String a(String url) {
        try {
            // The URL's bytes use the platform default charset. %032x pads with leading zeros, so
            // a name is always 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
