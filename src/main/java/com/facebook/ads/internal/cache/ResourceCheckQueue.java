/*
 * Collects resource checks, runs them as one batch and reports a single outcome on the thread that
 * created the queue. Each add call appends a Callable to a pending list. executeTasks snapshots
 * and clears that list, then a shared single-thread executor fans the tasks out to a shared pool
 * of five threads, waits for each and posts the result through the Handler.
 */
package com.facebook.ads.internal.cache;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.h.a;
import com.facebook.ads.internal.h.d;
import com.facebook.ads.internal.h.e;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceCheckQueue {

  private static final String TAG = "";
  private static final ExecutorService singleExecutor =
      Executors.newSingleThreadExecutor();
  /**
   * Both executors are shared by every queue instance, so at most five checks run at once in the
   * process, and a batch waits on the single executor while an earlier batch is still being
   * collected.
   */
  private static final ExecutorService poolExecutor = Executors.newFixedThreadPool(5);
  private final e stringCache;
  private final d cacheStore;
  private final ResourceCache resourceCache;
  private final List<Callable<Boolean>> tasks;

  /**
   * Created with no Looper argument, so it binds to the constructing thread's Looper; the queue
   * must be built on a thread that has one, and callbacks run there.
   */
  private final Handler handler = new Handler();

  public ResourceCheckQueue(Context context) {
    cacheStore = d.a(context);
    stringCache = e.a(context);
    resourceCache = ResourceCache.getInstance(context);
    tasks = new ArrayList<>();
  }

  /**
   * Executes all queued tasks asynchronously and reports a single result to callback. If all tasks
   * succeed, the callback succeeds. If any task fail, the callback fails.
   */
  public void executeTasks(@Nullable final a callback) {
    // The snapshot is taken before clearing, so tasks added after this call go into the next batch
    // rather than this one.
    final ArrayList<Callable<Boolean>> tasksCopy = new ArrayList<>(tasks);
    singleExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final List<Future<Boolean>> futures = new ArrayList<>(tasksCopy.size());
        for (Callable<Boolean> task : tasksCopy) {
          futures.add(poolExecutor.submit(task));
        }
        // The non-short-circuit & waits on every future even after a false, so the callback fires
        // only once all tasks finish; with no tasks the flag stays true and callback.a runs.
        final AtomicBoolean allSuccess = new AtomicBoolean(true);
        try {
          for (Future<Boolean> future : futures) {
            allSuccess.set(allSuccess.get() & future.get());
          }
        } catch (InterruptedException | ExecutionException e) {
          Log.e(TAG, StringDecoder.decode(""), e);
          // An interrupted wait or a task that threw ends the loop early and counts as a failure
          // for the whole batch.
          allSuccess.set(false);
        }
        handler.post(new Runnable() {
          @Override
          public void run() {
            // A null callback still lets the tasks run; only the report is skipped.
            if (callback != null) {
              if (allSuccess.get()) {
                callback.a();
              } else {
                callback.b();
              }
            }
          }
        });
      }
    });
    tasks.clear();
  }

  /**
   * Add a new task to the queue that checks if a resource is present in the string cache.
   */
  public void addResourceCheck(String resourceUrl) {
    tasks.add(new CacheCheckTask(resourceUrl));
  }

  /**
   * Add a new task to the queue that checks if a resource is present in the cache store.
   */
  public void addCacheEntryCheck(String resourceUrl, int minWidth, int minHeight) {
    // The two ints are passed unchanged to cacheStore.a as minSize and maxSize; a non-null return
    // from it counts as success.
    tasks.add(new CacheEntryCheckTask(resourceUrl, minWidth, minHeight));
  }

  /**
   * Add a new task to the queue that checks if a resource is present in the resource cache,
   * downloading it if needed.
   */
  public void addManifestCheck(String resourceUrl) {
    tasks.add(new ManifestCheckTask(resourceUrl));
  }

  public String getCachedString(String resourceUrl) {
    return stringCache.b(resourceUrl);
  }

  public String getFileUrl(String resourceUrl) {
    return resourceCache.getCachedPath(resourceUrl);
  }

  private class ManifestCheckTask implements Callable<Boolean> {
    private final String resourceUrl;

    public ManifestCheckTask(String resourceUrl) {
      this.resourceUrl = resourceUrl;
    }

    public Boolean checkManifest() {
      return resourceCache.isCached(resourceUrl);
    }

    @Override
    public Boolean call() {
      return checkManifest();
    }
  }

  private class CacheCheckTask implements Callable<Boolean> {
    private final String resourceUrl;

    public CacheCheckTask(String resourceUrl) {
      this.resourceUrl = resourceUrl;
    }

    public Boolean checkCache() {
      return stringCache.a(resourceUrl);
    }

    @Override
    public Boolean call() {
      return checkCache();
    }
  }

  private class CacheEntryCheckTask implements Callable<Boolean> {
    private final String resourceUrl;
    private final int minSize;
    private final int maxSize;

    public CacheEntryCheckTask(String resourceUrl, int minSize, int maxSize) {
      this.resourceUrl = resourceUrl;
      this.minSize = minSize;
      this.maxSize = maxSize;
    }

    public Boolean checkCacheEntry() {
      return cacheStore.a(resourceUrl, minSize, maxSize) != null;
    }

    @Override
    public Boolean call() {
      return checkCacheEntry();
    }
  }
}
