package com.bribetra.sdk.manager.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.util.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The image/video disk cache in the app's cache folder. It names a download by a hash whose algorithm is a hidden
// string (empty), so no download gets a file name; what runs is its index of the files there and its size limit, which
// the server config sets: past it, the least recently used files go first.
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
   private static File file(File dir, String name, long lastModified) throws IOException {
      File file = new File(dir, name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         out.write(new byte[100]);
      }
      file.setLastModified(lastModified);
      return file;
   }

   private static void await(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      assertTrue(condition.getAsBoolean());
   }

   private static void limit(AdvertisingIdManager manager, long timestamp, long maxSize) {
      UserState state = new UserState();
      state.timestamp = timestamp;
      state.config = new ImageConfig();
      state.lastShown = maxSize;
      manager.update(state);
   }

   @Test
   public void pastItsSizeTheCacheEvictsTheLeastRecentlyUsedFiles() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      ContextHolder.init(context);
      AdvertisingIdManager manager = AdvertisingIdManager.getInstance();
      manager.reset();
      File oldest = file(context.getCacheDir(), "a", 1_000_000L);
      File newest = file(context.getCacheDir(), "b", 3_000_000L);
      File middle = file(context.getCacheDir(), "c", 2_000_000L);
      DiskCache cache = DiskCache.getInstance();
      await(() -> cache.getSize() == 300);

      limit(manager, 1, 250);
      await(() -> !oldest.exists());
      assertTrue(middle.exists() && newest.exists());

      limit(manager, 2, 150);
      await(() -> !middle.exists());
      assertTrue(newest.exists());
      assertFalse(oldest.exists());
      manager.reset();
   }

   // A stored config that gives no cache size leaves the default limit: the files already cached stay.
   @Test
   public void aConfigWithoutACacheSizeKeepsTheCachedFiles() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      ContextHolder.init(context);
      AdvertisingIdManager manager = AdvertisingIdManager.getInstance();
      manager.reset();
      limit(manager, 1, 0);
      File cached = file(context.getCacheDir(), "a", 1_000_000L);
      Field instance = DiskCache.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
      DiskCache cache = DiskCache.getInstance();
      await(() -> cache.getSize() == 100);

      assertTrue(cached.exists());
      manager.reset();
      instance.set(null, null);
   }
}
