package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
      ad.setRewardData(new RewardData("user-1", "coins"));
      return ad;
   }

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
      ad.destroy();
      ad.loadAd();
      await(1);
      assertEquals("[]", heard.toString());
   }
}
