/*
 * Downloads remote resources into a local file cache and remembers, per process, which URL maps to
 * which file. The singleton builds its FileResolver on a background thread, and both public calls
 * wait briefly for it before delegating. isCached downloads or reuses the file and records it,
 * while getCachedPath only answers for URLs already recorded, so isCached must run first.
 */
package com.facebook.ads.internal.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.h.e;
import com.facebook.ads.internal.v.b.a.f;
import com.facebook.ads.internal.v.b.a.g;
import com.facebook.ads.internal.v.b.l;
import com.facebook.ads.internal.v.b.o;

import strings.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResourceCache {

  private static final String TAG = "";
  private static ResourceCache instance;
  private final Future<FileResolver> pendingInfo;

  private ResourceCache(Context context) {
    final Context appContext = context;
    pendingInfo =
        Executors.newSingleThreadExecutor()
            .submit(
                new Callable<FileResolver>() {
                  @Override
                  public FileResolver call() {
                    return new FileResolver(appContext);
                  }
                });
  }

  /**
   * Double-checked locking keeps one instance per process; the application context of the first
   * caller is kept, and later contexts are ignored.
   */
  public static ResourceCache getInstance(Context context) {
    if (instance == null) {
      synchronized (ResourceCache.class) {
        if (instance == null) {
          instance = new ResourceCache(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * Waits at most 500 ms for the resolver; on interruption, a failure while constructing it, or a
   * timeout, it logs and returns null, so callers report not cached.
   */
  @Nullable
  private FileResolver awaitInfo() {
    try {
      return pendingInfo.get(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException | ExecutionException | TimeoutException e) {
      Log.e(TAG, StringDecoder.decode(""), e);
      return null;
    }
  }

  public boolean isCached(String resourceUrl) {
    FileResolver fileResolver = awaitInfo();
    if (fileResolver == null) {
      return false;
    }
    return fileResolver.downloadFile(resourceUrl);
  }

  @Nullable
  public String getCachedPath(String resourceUrl) {
    FileResolver fileResolver = awaitInfo();
    if (fileResolver == null) {
      return null;
    }
    return fileResolver.lookupPath(resourceUrl);
  }

  private static class FileResolver {
    private final Context context;
    /**
     * Static, so the URL-to-file records are shared by every resolver for the life of the process;
     * the synchronized wrapper lets pooled check tasks write at the same time.
     */
    private static final Map<String, File> cachedFiles = Collections.synchronizedMap(new HashMap<>());

    FileResolver(Context paramContext) {
      context = paramContext;
    }

    @Nullable
    String lookupPath(String resourceUrl) {
      File file = cachedFiles.get(resourceUrl);
      if (file == null) {
        return null;
      } else {
        return StringDecoder.decode("") + file.getPath();
      }
    }

    boolean downloadFile(String resourceUrl) {
      InputStream inputStream = null;
      try {
        File cacheDir = o.a(context);
        String hash = new f().a(resourceUrl);
        File cacheFile = new File(cacheDir, hash);
        // The limit passed to g is 64 * 1024 * 1024 = 67,108,864 bytes.
        com.facebook.ads.internal.v.b.a.b cache = new com.facebook.ads.internal.v.b.a.b(
            cacheFile, new g(64L * 1024 * 1024)); // 64 mb limit
        // When cache.d() is true the existing file is reused: it is recorded and cache.b() is
        // called, and no connection is opened.
        if (cache.d()) {
          cachedFiles.put(resourceUrl, cacheFile);
          cache.b();
          return true;
        }
        URLConnection connection = new URL(resourceUrl).openConnection();
        connection.connect();
        inputStream = new BufferedInputStream(connection.getInputStream());
        byte[] b = new byte[8192];
        int c;
        // Reads up to 8192 bytes per pass and hands cache.a only the count actually read, so a
        // short final read of 300 bytes writes 300 bytes, not the whole buffer.
        while ((c = inputStream.read(b)) != -1) {
          cache.a(b, c);
        }
        // The URL is recorded only after cache.c() returns, so an IOException or l anywhere
        // earlier leaves no record and yields false.
        cache.c();
        cachedFiles.put(resourceUrl, cacheFile);
      } catch (IOException | l e) {
        Log.e(TAG, StringDecoder.decode(""), e);
        return false;
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            Log.e(TAG, StringDecoder.decode(""), e);
          }
        }
      }
      return true;
    }
  }
}
