/*
 * Base class for an image cached under a string key, holding the file, counters and listeners used
 * by callers; equality and hash depend on the key alone. isLoaded and load are hooks that
 * subclasses such as BitmapSizeCache replace, while the base reports loaded and does nothing.
 * getRemainingAge counts down from loadedAt plus maxAge, and getShortKey gives six characters of a
 * hash of the key.
 */
package com.bribetra.sdk.imagecache;

import com.bribetra.sdk.util.HashUtil;

import strings.StringDecoder;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CachedImage {

    public static interface StatusListener {
        void onStart(CachedImage cachedImage);

        void onLoaded(CachedImage cachedImage);

        void onFailed(CachedImage cachedImage);
    }

    public static interface Listener {
        void onLoaded(CachedImage cachedImage);

        void onFailed(CachedImage cachedImage);
    }

    public String key;
    public Integer size = null;
    public int quality;
    public int retryLimit;
    public AtomicInteger users = new AtomicInteger(1);
    public long loadedAt = 0;
    public long maxAge = 0;
    public AtomicInteger failures = new AtomicInteger(0);
    public Integer decodedWidth = null;
    public Integer decodedHeight = null;

    public File file;
    public String name;

    public AtomicBoolean loading = new AtomicBoolean(false);
    public StatusListener callback = null;
    public Listener listener = null;

    public CachedImage(String key) {
        this.key = key;
        this.quality = 50;
        this.retryLimit = 5;
    }

    public boolean isLoaded() {
        return true;
    }

    public void load() {
        // Overridden by subclasses
    }

    public final long getRemainingAge() {
        // Example: with maxAge 60000, loadedAt 10000 and the clock at 40000 the result is 30000;
        // once more than maxAge has passed it is clamped to 0, and with both fields at their
        // default 0 the result is 0.
        long expiryDelta = maxAge - (System.currentTimeMillis() - loadedAt);
        if (expiryDelta < 0L) {
            expiryDelta = 0L;
        }
        return expiryDelta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Because getClass is compared, a BitmapSizeCache never equals a plain CachedImage that
        // has the same key.
        if (o == null || getClass() != o.getClass()) return false;

        CachedImage that = (CachedImage) o;

        // The key must be non-null, here and in hashCode.
        return this.key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public final String getShortKey() {
        // Needs a non-null key and a hash string of at least six characters.
        return HashUtil.hash(StringDecoder.decode(""), this.key).substring(0, 6);
    }
}
