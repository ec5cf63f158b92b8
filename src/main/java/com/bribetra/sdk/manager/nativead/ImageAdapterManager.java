package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imagecache.BitmapSizeCache;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;

// Turns the images of native ads into disk-cache entries: each kind of image has the largest side it is decoded to,
// and the entries are kept a day. The config's image settings say whether images are cached before the ads are handed out.
public final class ImageAdapterManager {
    public enum ImageType {
        ICON,
        COVER,
        MEDIA,
        EXTRA;

        public static ImageType[] all() {
            return ImageType.values();
        }
    }

    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long MAX_AGE_MS = 24L * 60L * 60L * 1000L;

    private static ImageAdapterManager instance;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized ImageAdapterManager getInstance() {
        if (ImageAdapterManager.instance == null) {
            ImageAdapterManager.instance = new ImageAdapterManager();
        }
        return ImageAdapterManager.instance;
    }

    public static Integer sizeFor(ImageType type) {
        // Icons get 256 as their largest side; every other kind gets 1024.
        return type == ImageType.ICON ? 256 : 1024;
    }

    public boolean isEnabled(ImageType type) {
        UserState state = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        // Caching stays on unless the config sets it to false. A missing state, config or setting
        // also means on.
        return state == null || state.config == null || state.config.cached == null || state.config.cached;
    }

    public BitmapSizeCache toCachedImage(NativeAd.Image image) {
        BitmapSizeCache result = new BitmapSizeCache(image.getUrl());
        // Any image that is not an icon is sized as a cover.
        result.size = ImageAdapterManager.sizeFor(image.getType() == NativeAd.Image.Type.ICON ? ImageType.ICON : ImageType.COVER);
        this.prepare(result);
        return result;
    }

    public CachedImage toCachedImage(NativeAdItem.AdDetails details) {
        CachedImage result = new CachedImage(details.name);
        result.size = ImageAdapterManager.sizeFor(ImageType.MEDIA);
        this.prepare(result);
        return result;
    }

    public void prepare(CachedImage image) {
        image.maxAge = MAX_AGE_MS;
    }
}
