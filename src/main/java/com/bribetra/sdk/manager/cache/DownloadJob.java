package com.bribetra.sdk.manager.cache;

import com.bribetra.sdk.imagecache.CachedImage;

// One image to download to the disk cache, and who hears how its download ends.
public final class DownloadJob {
    public interface Listener {
        void onDownloadComplete(DownloadJob job);

        void onDownloadFailed(DownloadJob job);

        /**
         * attempts scales the retry wait in DiskIndex; allowRetry false fails at once, delayRetry
         * false retries without waiting.
         */
        void onDownloadError(DownloadJob job, int attempts, boolean allowRetry, boolean delayRetry);
    }

    public final CachedImage image;
    public final Listener listener;

    public DownloadJob(CachedImage image, Listener listener) {
        this.image = image;
        this.listener = listener;
    }
}
