/*
 * Keeps a size-bounded cache of image files in the context's cache directory, tracked by an
 * in-memory list of Entry records. A lazily built singleton's single-thread executor first rescans
 * the directory and trims it, then runs load tasks, timestamp updates and trims. load() queues a
 * DownloadTask for an image whose file exists, or hands a missing one to DiskIndex with
 * downloadListener attached, whose onStart records the new file and trims. Listener callbacks are
 * posted to the main thread, and the size limit comes from the settings' UserState through
 * sizeListener.
 */
package com.bribetra.sdk.manager.cache;

import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;

import decoder.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskCache {

    private static DiskCache instance = null;

    /**
     * One record per cached file; getSize sums the size fields against maxSize, and trimming
     * resolves fileName against directory to delete the file.
     */
    static final class Entry {
        public String fileName; // File name on disk of the image
        public long size; // Size in bytes of the file on disk
        public long lastModified; // Last time the file was used
    }

    /**
     * Runs on the cache executor for an image whose file exists but is not loaded in memory;
     * load() adds the image to inProgress before submitting, and the finally block removes it
     * whatever happens, so a later load() can queue it again.
     */
    private final class DownloadTask implements Runnable {
        private CachedImage entry = null;

        public DownloadTask(CachedImage entry) {
            this.entry = entry;
        }

        @Override
        public final void run() {
            try {
                // release() sets loading to true when the last user lets go, so a queued task for
                // a released image stops here while the finally still clears inProgress.
                if (this.entry.loading.get()) {
                    return; // The image was released meanwhile; nothing to do.
                }
                // Loads only if needed; the listener is notified in both cases, so a caller
                // waiting on a queued task hears back even if the image was loaded meanwhile.
                if (!this.entry.isLoaded()) {
                    this.entry.load();
                    (new Object[1])[0] = this.entry.getShortKey();
                }
                DiskCache.this.notifyLoaded(this.entry);
            } catch (Throwable e) {
                // Failures are logged and reported here rather than left in the Future that submit
                // returns, which nothing reads.
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            } finally {
                synchronized (DiskCache.this.inProgress) {
                    DiskCache.this.inProgress.remove(this.entry);
                }
            }
        }
    }

    /**
     * Queued by sizeListener when a lowered limit falls below the current total, so deleting files
     * happens off the caller's thread.
     */
    private final class CacheTrimmer implements Runnable {
        @Override
        public final void run() {
            try {
                synchronized (DiskCache.this.entries) {
                    // The EntryComparator order decides eviction: entries are taken from index 0
                    // onward until the total fits.
                    Collections.sort(DiskCache.this.entries, new EntryComparator(DiskCache.this));
                    long totalSize = DiskCache.this.getSize();
                    // Example: total 120 MB, limit 100 MB, first entries 15 MB and 10 MB; after
                    // the first removal 105 MB remains, after the second 95 MB, and the loop
                    // stops. The list-size check ends the loop if every entry is gone first.
                    while ((totalSize > DiskCache.this.maxSize) && (DiskCache.this.entries.size() > 0)) {
                        DiskCache.Entry removed = DiskCache.this.entries.remove(0);
                        AdStreams.childFile(DiskCache.this.directory, removed.fileName).delete();
                        // Subtracting the recorded size avoids re-summing the whole list on each
                        // pass.
                        totalSize -= removed.size;
                        Object[] removalArgs = {removed.fileName, totalSize, DiskCache.this.maxSize};
                    }
                }
            } catch (Throwable e) {
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Source of the UserState whose lastShown value sets maxSize; sizeListener is registered on
     * its listeners.
     */
    private AdvertisingIdManager settings;
    /**
     * In the code shown, every read and write of this list happens while holding its monitor.
     */
    List<Entry> entries = new ArrayList<>();
    /**
     * Images with a DownloadTask queued or running, guarded by its own monitor; load() checks it
     * so the same image is not queued twice.
     */
    private Set<CachedImage> inProgress = new HashSet<>();
    /**
     * A single thread, so the startup scan, load tasks, touch updates and queued trims run one at
     * a time in submission order.
     */
    private ExecutorService executor = null;
    /**
     * In bytes; the default 100 * 1048576 is 104,857,600.
     */
    long maxSize; // Maximum size that the cache can occupy
    /**
     * Shared registry of CachedImage instances, filled by getOrAdd in load() and looked up by key
     * in release().
     */
    private DiskIndex index;
    /**
     * The context's cache directory; files are indexed, created and deleted as its children.
     */
    File directory;

    /**
     * Double-checked lazy singleton. The instance is published before its startup scan runs, so
     * early callers can see an empty entries list until that executor task finishes.
     */
    public static DiskCache getInstance() {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    AdvertisingIdManager settings = AdvertisingIdManager.getInstance();
                    final DiskCache cache = new DiskCache(
                            settings,
                            ContextHolder.getContext().getCacheDir()
                    );
                    instance = cache;
                    // Rebuilds entries from the files on disk, running on the single-thread
                    // executor ahead of tasks submitted after it.
                    instance.executor.submit(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                synchronized (cache.entries) {
                                    // Clearing first makes the directory scan the only source of
                                    // the list at this point.
                                    cache.entries.clear();
                                    File dir = cache.directory;
                                    String prefix = StringDecoder.decode("");
                                    List<File> contenu = new ArrayList<>();
                                    // list() returns null when the directory can't be read, which
                                    // leaves the cache empty instead of failing.
                                    String[] lst = dir.list();
                                    if (lst != null) {
                                        for (String f : lst) {
                                            // Only names with the prefix built the same way as in
                                            // fileFor are taken, so unrelated files in the cache
                                            // directory stay out of entries and out of trimming.
                                            if (f.startsWith(prefix))
                                                contenu.add(AdStreams.childFile(dir, f));
                                        }
                                    }

                                    for (File file : contenu) {
                                        Entry entry = new Entry();
                                        entry.fileName = file.getName();
                                        entry.size = file.length();
                                        // File timestamps seed lastModified, which touch() later
                                        // keeps in step with the file's own time.
                                        entry.lastModified = file.lastModified();
                                        cache.entries.add(entry);
                                    }

                                    long totalSize = cache.getSize();
                                    Object[] sizeArgs = {totalSize, cache.maxSize};
                                    // Startup trim with the same rule as CacheTrimmer: sort, then
                                    // drop from the front until the total is at most maxSize.
                                    if (totalSize > cache.maxSize) {
                                        // entries is already held here; Java monitors are
                                        // reentrant, so this nested lock does not block.
                                        synchronized (cache.entries) {
                                            Collections.sort(cache.entries, new EntryComparator(cache));
                                            totalSize = cache.getSize();
                                            while ((totalSize > cache.maxSize) && (cache.entries.size() > 0)) {
                                                Entry removed = cache.entries.remove(0);
                                                AdStreams.childFile(cache.directory, removed.fileName).delete();
                                                totalSize -= removed.size;
                                                Object[] removalArgs = {removed.fileName, totalSize, cache.maxSize};
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.error(StringDecoder.decode(""), e);
                                ErrorReportingHelper.report(StringDecoder.decode(""), e);
                            }
                        }
                    });
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cached UserState to set the limit, creates the executor, then registers
     * sizeListener so later settings changes adjust maxSize.
     */
    private DiskCache(AdvertisingIdManager settings, File directory) {
        this.settings = settings;
        this.index = new DiskIndex(settings);
        this.directory = directory;

        UserState infos = settings.getCachedInfo(true, true);

        long size = 100 * 1048576; // 100MB is the default value if the settings are not yet retrieved.
        // A missing UserState or a non-positive value keeps the default; for example, lastShown =
        // 50,000,000 gives a limit of about 47.7 MB.
        if (infos != null && infos.lastShown > 0) {
            size = infos.lastShown;
        }

        this.maxSize = size;
        this.executor = Executors.newSingleThreadExecutor();
        synchronized (this.settings.listeners) {
            this.settings.listeners.add(this.sizeListener);
        }
    }

    /**
     * Compute the used disk space.
     */
    final long getSize() {
        // Sums recorded sizes, not current file lengths, and locks entries, which is reentrant for
        // callers already holding it.
        long size = 0;
        synchronized (this.entries) {
            for (Entry entry : this.entries) {
                size += entry.size;
            }
        }
        return size;
    }

    /**
     * The name is the decoded prefix followed by getShortKey(), so one short key always maps to
     * the same file.
     */
    private File fileFor(CachedImage image) {
        return AdStreams.childFile(
                this.directory,
                new StringBuilder(StringDecoder.decode("")).append(image.getShortKey()).toString()
        );
    }

    /**
     * Resolves and keeps image.file on first use, then checks existence on every call, so a file
     * removed by trimming shows as not stored.
     */
    private boolean isStored(CachedImage image) {
        if (image.file == null) {
            image.file = fileFor(image);
        }
        return image.file.exists();
    }

    // Schedule an asynchronous callback notification about an image being loaded in main thread.
    private void notifyLoaded(final CachedImage image) {
        // Returns early without a listener; the check is repeated on the main thread because the
        // field can change before the posted Runnable runs.
        if (image.listener == null) {
            return;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (image.listener != null)
                        image.listener.onLoaded(image);
                } catch (Throwable e) {
                    Logger.error(StringDecoder.decode(""), e);
                    ErrorReportingHelper.report(StringDecoder.decode(""), e);
                }
            }
        });
    }

    /**
     * @param image Request used to download images.
     * @return reference to the image.
     */
    public final CachedImage load(CachedImage image) {
        if (image.file == null) {
            image.file = this.fileFor(image);
        }
        // For a stored file there are three outcomes: already queued returns at once, loaded in
        // memory notifies now, otherwise the image joins inProgress and a DownloadTask is queued.
        // The check and add share one lock, so two callers can't both queue it.
        if (this.isStored(image)) {
            synchronized (this.inProgress) {
                if (this.inProgress.contains(image)) {
                    return image;
                }
                else {
                    if (image.isLoaded()) {
                        this.notifyLoaded(image);
                    }
                    else {
                        (new Object[1])[0] = image.getShortKey();
                        this.inProgress.add(image);
                        this.executor.submit(new DownloadTask(image));
                        return image;
                    }
                }
            }
        }
        else {
            // With no file yet, the download goes through DiskIndex, with downloadListener set so
            // onStart records the new file and trims.
            image.callback = this.downloadListener;
            CachedImage inMemory = this.index.getOrAdd(image);
            // When the index already holds another instance, that one is returned and takes over
            // the caller's listener, so callers must use the returned reference.
            if (inMemory != image) {
                inMemory.callback = this.downloadListener;
                inMemory.listener = image.listener;
                image = inMemory;
            }
        }
        return image;
    }

    public final boolean isReady(CachedImage image) {
        // False for a stored but unloaded image, which needs load() first.
        return this.isStored(image) && image.isLoaded();
    }

    /**
     * Updates the last-modified time of the image's file and of its cache entry.
     */
    public final void touch(CachedImage image) {
        // image.file must already be set, as load() or isStored() do; the disk timestamp changes
        // now and the entry follows later on the executor.
        final long now = System.currentTimeMillis();
        image.file.setLastModified(now);
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Propagate the timestamp update to the entry in the disk cache
                    synchronized (DiskCache.this.entries) {
                        for (Entry entry : DiskCache.this.entries) {
                            // Matches by rebuilding the file name as fileFor does; every entry
                            // with that name gets the new time.
                            if (entry.fileName.equals(new StringBuilder(StringDecoder.decode("")).append(image.getShortKey()).toString())) {
                                entry.lastModified = now;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.error(StringDecoder.decode(""), e);
                    ErrorReportingHelper.report(StringDecoder.decode(""), e);
                }
            }
        });
    }

    /**
     * Stop caring about the image.
     */
    public final void release(CachedImage image) {
        // Under index.images the user count is decremented; only the call that brings it to zero
        // removes the image from the index and sets loading, which makes a queued DownloadTask
        // skip it.
        DiskIndex index = this.index;
        String key = image.key;
        synchronized (index.images) {
            CachedImage found = index.find(key);
            if (found != null && found.users.decrementAndGet() == 0) {
                Object[] releaseArgs = {found.getShortKey(), found.key};
                found.loading.set(true);
                index.images.remove(found);
            }
        }
        // inProgress is cleared on every call, even when other users remain, so a later load() may
        // queue the image again.
        synchronized (this.inProgress) {
            this.inProgress.remove(image);
        }
    }

    /**
     * Callback method used by the image request.
     */
    private CachedImage.StatusListener downloadListener = new CachedImage.StatusListener() {
        @Override
        public void onStart(CachedImage image) {
            // Notifies the listener, then indexes the new file; this reads image.file, so the file
            // must be set by the time onStart is called.
            DiskCache.this.notifyLoaded(image);

            synchronized (DiskCache.this.entries) {
                // New entry in the index
                Entry e = new Entry();
                // Size and timestamp are taken from the file as it is when onStart runs.
                e.fileName = image.file.getName();
                e.size = image.file.length();
                e.lastModified = image.file.lastModified();
                DiskCache.this.entries.add(e);

                // Restrict the approximate size of the cache
                long currentSize = DiskCache.this.getSize();
                Object[] sizeArgs = {e.fileName, currentSize, DiskCache.this.maxSize};
                // This trim runs on whichever thread calls onStart, not on the executor, and the
                // new entry itself can be evicted if the sort places it first.
                if (currentSize > DiskCache.this.maxSize) {
                    synchronized (DiskCache.this.entries) {
                        // Trim the cache
                        Collections.sort(DiskCache.this.entries, new EntryComparator(DiskCache.this));
                        while ((currentSize > DiskCache.this.maxSize) && (DiskCache.this.entries.size() > 0)) {
                            Entry removed = DiskCache.this.entries.remove(0);
                            AdStreams.childFile(DiskCache.this.directory, removed.fileName).delete();
                            currentSize -= removed.size;
                            Object[] removalArgs = {removed.fileName, currentSize, DiskCache.this.maxSize};
                        }
                    }
                }
            }
        }

        @Override
        public void onLoaded(CachedImage image) {
            // Posts to the main thread only when a listener is set at call time, and checks it
            // again there.
            if (image.listener != null) {
                // Notify the listener asynchronously in main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (image.listener != null)
                                image.listener.onLoaded(image);
                        } catch (Throwable e) {
                            Logger.error(StringDecoder.decode(""), e);
                            ErrorReportingHelper.report(StringDecoder.decode(""), e);
                        }
                    }
                });

            }
        }

        @Override
        public void onFailed(CachedImage image) {
            // Same pattern as onLoaded, forwarding onFailed instead.
            if (image.listener != null) {
                // Notify the listener asynchronously in main thread.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (image.listener != null)
                                image.listener.onFailed(image);
                        } catch (Throwable e) {
                            Logger.error(StringDecoder.decode(""), e);
                            ErrorReportingHelper.report(StringDecoder.decode(""), e);
                        }
                    }
                });
            }
        }
    };

    /**
     * Ignores unchanged or non-positive values. Raising the limit only updates maxSize; lowering
     * it below the current total queues a CacheTrimmer. Example: total 80 MB and new limit 60 MB
     * queues a trim, while a new limit of 90 MB removes nothing.
     */
    private final AdvertisingIdManager.Listener sizeListener = new AdvertisingIdManager.Listener() {
        @Override
        public void onInfoChanged(UserState infos) {
            if ((DiskCache.this.maxSize != infos.lastShown) && (infos.lastShown > 0)) {
                Object[] sizeArgs = {DiskCache.this.maxSize, infos.lastShown};
                DiskCache.this.maxSize = infos.lastShown;
                if (DiskCache.this.getSize() > infos.lastShown) {
                    DiskCache.this.executor.submit(new CacheTrimmer());
                }
            }
        }
    };
}
