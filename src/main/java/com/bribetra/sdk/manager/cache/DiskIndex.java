package com.bribetra.sdk.manager.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.thread.HandlerThreadPool;

import java.util.ArrayList;
import java.util.List;

// The images being downloaded to the disk cache, one download per URL, run on a pool of handler threads; an error
// that allows it is retried (later when asked) until the image's retry limit, then the download fails.
final class DiskIndex implements DownloadJob.Listener {
    /**
     * The retry wait grows with attempts: 1000 ms times the attempt count, e.g. 3000 ms after the
     * third.
     */
    private static final long RETRY_DELAY_MS = 1000L;

    /**
     * Guarded by its own lock; find needs the caller to hold it.
     */
    final List<CachedImage> images = new ArrayList<>();
    private final HandlerThreadPool pool;

    DiskIndex(AdvertisingIdManager settings) {
        this.pool = new HandlerThreadPool(settings);
    }

    // Callers hold the lock of images.
    CachedImage find(String key) {
        for (CachedImage image : this.images) {
            if (image.key.equals(key)) {
                return image;
            }
        }
        return null;
    }

    CachedImage getOrAdd(CachedImage image) {
        synchronized (this.images) {
            CachedImage found = this.find(image.key);
            if (found != null) {
                // A URL already downloading gets another user instead of a second download; the
                // caller gets the existing image back, not the one passed in.
                found.users.incrementAndGet();
                return found;
            }
            this.images.add(image);
        }
        // Started only for a newly added image, after the lock is released.
        this.start(new DownloadJob(image, this), 0L);
        return image;
    }

    private void start(DownloadJob job, long delayMs) {
        HandlerThread thread;
        synchronized (this.pool.idleThreads) {
            // With a free slot the task goes to an idle thread or a new one; otherwise the key's
            // hash picks a busy thread, so the same URL always lands on the same thread.
            if (this.pool.hasAvailableThread()) {
                thread = this.pool.idleThreads.isEmpty() ? this.pool.createThread() : this.pool.idleThreads.peek();
            } else {
                thread = this.pool.threads.get(Math.abs(job.image.key.hashCode()) % this.pool.threads.size());
            }
        }
        Handler handler = this.pool.handlers.get(thread);
        DownloadTask task = new DownloadTask(job);
        this.pool.attach(task, handler);
        handler.postDelayed(task, delayMs);
    }

    private void remove(CachedImage image) {
        synchronized (this.images) {
            this.images.remove(image);
        }
    }

    @Override
    public void onDownloadComplete(DownloadJob job) {
        // Removed before the callback, so a new request for the same URL, even from inside the
        // callback, starts a fresh download.
        this.remove(job.image);
        job.image.callback.onStart(job.image);
    }

    @Override
    public void onDownloadFailed(DownloadJob job) {
        this.remove(job.image);
        job.image.callback.onFailed(job.image);
    }

    @Override
    public void onDownloadError(DownloadJob job, int attempts, boolean allowRetry, boolean delayRetry) {
        // attempts must stay below the image's retryLimit; with a limit of 3, attempts 1 and 2
        // retry and the third fails.
        if (allowRetry && attempts < job.image.retryLimit) {
            // The same job is started again, with no new entry in images.
            this.start(job, delayRetry ? RETRY_DELAY_MS * attempts : 0L);
        } else {
            this.onDownloadFailed(job);
        }
    }
}
