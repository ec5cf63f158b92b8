package com.bribetra.sdk.manager.ads.loader;

import android.content.Context;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.util.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Loads an in-house ad: stores its payload in a cache file named after the ad, then tells its callback.
public final class AdLoader {
    private static final String FILE_PREFIX = "adcache_";

    public interface Callback {
        void onAdInfo();

        void onLoaded();

        void onError(Exception e);
    }

    /**
     * Volatile, and load reads it once into a local, so the callback seen at the start gets every
     * event of that load even if it is replaced midway.
     */
    private volatile Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load(NetworkConfig ad) {
        Callback callback = this.callback;
        try {
            Context context = ContextHolder.getContext();
            // One file per network id; MODE_PRIVATE truncates, so loading the same id again
            // overwrites the file.
            FileOutputStream out = context.openFileOutput(FILE_PREFIX + ad.networkId, Context.MODE_PRIVATE);
            try {
                out.write(ad.payload.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            // onAdInfo always comes before onLoaded, and only after the file is closed.
            callback.onAdInfo();
            callback.onLoaded();
        }
    }

    public boolean isLoaded(NetworkConfig ad) {
        Context context = ContextHolder.getContext();
        // With no context this reads as not loaded instead of throwing.
        File file = context == null ? null : context.getFileStreamPath(FILE_PREFIX + ad.networkId);
        return file != null && file.exists();
    }
}
