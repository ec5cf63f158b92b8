/*
 * Extends CachedImage to record an image file's pixel width and height without decoding its
 * pixels. Measured sizes are shared across instances through a static map keyed by image key. The
 * constructor fills width and height from that map, so isLoaded can be true at once. load measures
 * this.file, stores the result in the map and copies it to the fields.
 */
package com.bribetra.sdk.imagecache;

import android.graphics.BitmapFactory;

import com.bribetra.sdk.util.Logger;

import strings.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A cached image that remembers its decoded bounds.
 *
 */
public final class BitmapSizeCache extends CachedImage {

    /**
     * Shared by all instances and guarded by synchronizing on the map itself; entries are only
     * added or replaced.
     */
    private static Map<String, Dimensions> sizeCache= new HashMap<String, Dimensions>();

    public Integer width;
    public Integer height;

    public BitmapSizeCache(String key) {
        super(key);

        // Reuses a measurement stored by an earlier instance with the same key.
        synchronized (sizeCache) {
            Dimensions dimensions= sizeCache.get(key);
            if (null != dimensions) {
                this.width= dimensions.width;
                this.height= dimensions.height;
            }
        }
    }

    @Override
    public final boolean isLoaded() {
        return this.width != null && this.height != null;
    }

    @Override
    public final void load() {
        // Measures outside the lock and needs file to be set. A failed measurement, with null
        // sizes, is still stored and replaces any earlier one for the key.
        Dimensions dimensions= new Dimensions(this.file);
        synchronized (sizeCache) {
            sizeCache.put(this.key, dimensions);
        }
        this.width= dimensions.width;
        this.height= dimensions.height;
    }

    public static final class Dimensions {
        Integer width;
        Integer height;

        Dimensions(File imageFile) {
            BitmapFactory.Options options= new BitmapFactory.Options();
            // With this flag, decodeFile fills only outWidth and outHeight and returns no bitmap.
            options.inJustDecodeBounds= true;

            try {
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                // outWidth stays -1 when the file cannot be decoded, which leaves both sizes null
                // and isLoaded false.
                if (options.outWidth != -1) {
                    this.width= options.outWidth;
                    this.height= options.outHeight;
                }

            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
            }
        }
    }

}
