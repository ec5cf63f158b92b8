package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.ads.internal.cache2.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
   private final Application context = RuntimeEnvironment.getApplication();
   private final List<String> heard = new ArrayList<>();

   // A banner-sized native ad: a native request is held back for 15 s after another (see u.a), and all share one hidden cache key.
   @Test
   public void loadEndsInTheListener() throws Exception {
      NativeBannerAd ad = new NativeBannerAd(context, "native-banner-placement");
      ad.setAdListener(new NativeAdListener() {
         public void onError(Ad ad, AdError error) { heard.add("error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { heard.add("loaded"); }
         public void onAdClicked(Ad ad) { heard.add("clicked"); }
         public void onLoggingImpression(Ad ad) { heard.add("impression"); }
         public void onMediaDownloaded(Ad ad) { heard.add("media"); }
      });
      ad.loadAd(NativeAdBase.MediaCacheFlag.NONE);
      // This waits up to about 5 s (100 × 50 ms) for the first callback, idling the main looper
      // where callbacks are delivered.
      for (int i = 0; i < 100 && heard.isEmpty(); i++) {
         Thread.sleep(50);
         ShadowLooper.idleMainLooper();
      }
      assertEquals("[error 1000]", heard.toString());
      // After the error, the ad must not report itself as loaded.
      assertFalse(ad.isAdLoaded());
   }

   // The link's kind is told by hidden authority names, so every link opens through the launcher: a view intent of the store URI.
   @Test
   public void clickOnAStoreUriStartsTheStoreIntent() {
      Uri store = Uri.parse("market://details?id=com.example.game");
      com.facebook.ads.internal.a.c.a(context, EventManager.getInstance(context), "token", store, new HashMap<String, String>()).a();
      Intent started = Shadows.shadowOf(context).getNextStartedActivity();
      assertEquals(store, started.getData());
      // An activity started from an application context needs FLAG_ACTIVITY_NEW_TASK. The mask
      // tests only that bit, so other flags may also be set.
      assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
   }
}
