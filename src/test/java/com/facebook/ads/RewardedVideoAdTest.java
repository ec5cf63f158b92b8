package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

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
public class RewardedVideoAdTest {
   private final Context context = RuntimeEnvironment.getApplication();
   private final List<String> heard = new ArrayList<>();

   private RewardedVideoAd ad() {
      RewardedVideoAd ad = new RewardedVideoAd(context, "rewarded-placement");
      ad.setAdListener(new RewardedVideoAdListener() {
         public void onError(Ad ad, AdError error) { heard.add("error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { heard.add("loaded"); }
         public void onAdClicked(Ad ad) { heard.add("clicked"); }
         public void onLoggingImpression(Ad ad) { heard.add("impression"); }
         public void onRewardedVideoCompleted() { heard.add("completed"); }
         public void onRewardedVideoClosed() { heard.add("closed"); }
      });
      // Every ad built here carries reward data, so every load in these tests goes out with it.
      ad.setRewardData(new RewardData("user-1", "coins"));
      return ad;
   }

   /**
    * This polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time. On a
    * timeout it returns quietly and the assertion reports the failure.
    */
   private void await(int count) throws InterruptedException {
      for (int i = 0; i < 100 && heard.size() < count; i++) {
         Thread.sleep(50);
         ShadowLooper.idleMainLooper();
      }
   }

   @Test
   public void loadWithRewardDataEndsInTheListener() throws Exception {
      RewardedVideoAd ad = ad();
      ad.loadAd();
      await(1);
      assertEquals("[error 1000]", heard.toString());
   }

   @Test
   public void showBeforeLoadReportsTheError() throws Exception {
      assertFalse(ad().show());
      await(1);
      assertEquals("[error " + AdError.SHOW_CALLED_BEFORE_LOAD_ERROR.getErrorCode() + "]", heard.toString());
   }

   @Test
   public void aDestroyedAdRefusesToLoad() throws Exception {
      RewardedVideoAd ad = ad();
      // Once destroyed, the ad ignores loadAd() completely: no callback at all arrives within the
      // wait, not even an error.
      ad.destroy();
      ad.loadAd();
      await(1);
      assertEquals("[]", heard.toString());
   }

   @After
   public void noMoreResponses() throws Exception {
      AdResponses.interceptor(null);
   }

   // The ad's data answers every hidden key: its video is "b", not in the cache, so it plays from its URL. The reward
   // data goes to the reward server when the video ends (its answer is for the reward-server listener).
   @Test
   public void aResponsesVideoLoadsPlaysInTheActivityAndClosingItCloses() throws Exception {
      AdResponses.handOver(new JSONObject().put("", new JSONObject().put("", "b")), AdPlacementType.REWARDED_VIDEO);
      RewardedVideoAd ad = ad();
      ad.loadAd();
      await(1);
      assertEquals("[loaded]", heard.toString());

      assertTrue(ad.show());
      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
      ActivityController<FullScreenAdActivity> shown = Robolectric.buildActivity(FullScreenAdActivity.class, started).setup();
      ViewGroup layout = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
      // Robolectric plays no video, so the test calls the VideoView's completion listener itself.
      // The VideoView is the layout's second child.
      shadowOf((VideoView) layout.getChildAt(1)).getOnCompletionListener().onCompletion(null); // the video ends
      ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick(); // the toolbar's close button
      assertTrue(shown.get().isFinishing());
      shown.pause().stop().destroy();
      await(4);
      // No displayed event appears for the rewarded video, unlike the interstitial, and impression
      // comes before completed.
      assertEquals("[loaded, impression, completed, closed]", heard.toString());
   }
}
