package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.ads.internal.protocol.AdPlacementType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
   private final Context context = RuntimeEnvironment.getApplication();
   private final List<String> heard = new ArrayList<>();

   private InterstitialAdListener listener() {
      return new InterstitialAdListener() {
         public void onError(Ad ad, AdError error) { heard.add("error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { heard.add("loaded"); }
         public void onAdClicked(Ad ad) { heard.add("clicked"); }
         public void onLoggingImpression(Ad ad) { heard.add("impression"); }
         public void onInterstitialDisplayed(Ad ad) { heard.add("displayed"); }
         public void onInterstitialDismissed(Ad ad) { heard.add("dismissed"); }
      };
   }

   /**
    * This polls up to 100 times, 50 ms apart (about 5 s), until count callbacks have been heard.
    * On a timeout it returns quietly and leaves the failure to the assertion that follows.
    */
   private void await(int count) throws InterruptedException {
      for (int i = 0; i < 100 && heard.size() < count; i++) {
         Thread.sleep(50);
         // Callbacks posted to the main looper run only when it is idled here. The sleep gives
         // work off the main thread time to finish.
         ShadowLooper.idleMainLooper();
      }
   }

   // The request URL is formatted by a hidden pattern (empty), so the request fails and the listener hears the error.
   @Test
   public void loadRunsInThisProcessAndEndsInTheListener() throws Exception {
      InterstitialAd ad = new InterstitialAd(context, "interstitial-placement");
      ad.setAdListener(listener());
      ad.loadAd();
      await(1);
      assertEquals("[error 1000]", heard.toString());
   }

   @Test
   public void showBeforeLoadReportsTheError() throws Exception {
      InterstitialAd ad = new InterstitialAd(context, "interstitial-placement");
      ad.setAdListener(listener());
      // Showing before loading returns false, and the error arrives through the listener, not as
      // an exception.
      assertFalse(ad.show());
      await(1);
      assertEquals("[error " + AdError.SHOW_CALLED_BEFORE_LOAD_ERROR.getErrorCode() + "]", heard.toString());
   }

   @After
   public void noMoreResponses() throws Exception {
      AdResponses.interceptor(null);
   }

   // The ad's data answers every hidden key: its resource is "b", kept in the string cache; with CacheFlag.NONE the
   // uncached resource still loads.
   @Test
   public void aResponsesAdLoadsShowsInTheActivityAndClosingItDismisses() throws Exception {
      AdResponses.handOver(new JSONObject().put("", new JSONObject().put("", "b")), AdPlacementType.INTERSTITIAL);
      InterstitialAd ad = new InterstitialAd(context, "interstitial-placement");
      ad.setAdListener(listener());
      ad.loadAd();
      await(1);
      assertEquals("[loaded]", heard.toString());

      // Robolectric records the started activity instead of launching it, so the test builds
      // FullScreenAdActivity itself from the recorded intent.
      assertTrue(ad.show());
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
      // setup() takes the activity through create, start and resume, as a real launch would.
      ActivityController<FullScreenAdActivity> shown = Robolectric.buildActivity(FullScreenAdActivity.class, started).setup();
      // The ad's layout is the first child of the content view. Its first child is the toolbar.
      ViewGroup layout = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
      ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick(); // the toolbar's close button
      assertTrue(shown.get().isFinishing());
      // The test waits for the remaining events only after the activity has been taken through
      // destroy. The expected order is displayed, then impression, then dismissed.
      shown.pause().stop().destroy();
      await(4);
      assertEquals("[loaded, displayed, impression, dismissed]", heard.toString());
   }
}
