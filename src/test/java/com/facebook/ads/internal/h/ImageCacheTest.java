package com.facebook.ads.internal.h;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
   private final Context context = RuntimeEnvironment.getApplication();

   // The prefix of local paths is a hidden name (empty), so every path is read as a local file; once decoded, the
   // image comes from the cache even when its file is gone.
   @Test
   public void imageIsDecodedOnceAndThenReadFromTheCache() throws Exception {
      File image = new File(context.getFilesDir(), "cover.png");
      try (FileOutputStream out = new FileOutputStream(image)) {
         // A real 40 × 20 PNG is written so the first read has something to decode.
         Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      String path = image.getAbsolutePath();
      assertNotNull(d.a(context).a(path, 0, 0));
      // Once the file is deleted, the second read can only come from the cache.
      assertTrue(image.delete());
      assertNotNull(d.a(context).a(path, 0, 0));
   }
}
