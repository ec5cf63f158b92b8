package app.ads;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnext.base.OperationScheduler;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.appnext.base.util.AppContext;
import com.moat.analytics.mobile.ogury.MediaPlayerTracker;
import com.moat.analytics.mobile.ogury.MoatAnalytics;

import io.presage.common.PresageSdk;

import java.util.Collections;
import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.image.NativeAdImageView;
import com.bribetra.sdk.imageconfig.ImageOptions;
import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.interstitial.InterstitialManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.fullscreen.InterstitialCallbacks;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.rewarded.RewardedEventDispatcher;
import com.bribetra.sdk.manager.rewarded.RewardedMediationManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.manager.userconsent.request.UserConsentController;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.device.DisplayUtil;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;

import java.util.HashMap;
import java.util.List;

// The program's start: creates the entry classes of each part and sets them going.
public class MainActivity extends Activity {
   private static final String TAG = "MainActivity";
   private MediaPlayer player;
   private MediaPlayerTracker tracker;
   private InterstitialAd interstitialAd;
   private RewardedVideoAd rewardedVideoAd;
   private NativeAd nativeAd;
   private BribeTraInterstitialEventListener interstitialListener;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SdkInstance instance = SdkInstance.getInstance(this);
      Log.i(TAG, "SDK instance " + instance.getName() + " created, active: " + instance.isActive());
      AppContext.init(this);
      OperationScheduler.getInstance().scheduleAll();
      PresageSdk.init(this, getString(R.string.presage_api_key));
      MoatAnalytics.getInstance().start(false);
      player = new MediaPlayer();
      tracker = MoatAnalytics.getInstance().createMediaPlayerTracker(getPackageName(), player);
      Log.i(TAG, "Player tracked: " + tracker.trackView(Collections.<String, String>emptyMap(), getWindow().getDecorView()));
      com.facebook.ads.internal.n.a.a(this);
      Log.i(TAG, "Ad internals initialised: " + (com.facebook.ads.internal.i.a.a() != null));

      // com/bribetra/sdk: the first steps of its initialisation, then the user's consent from the consent server.
      ContextHolder.init(this);
      SessionManager.getInstance().setActivity(this);
      DeviceIdentifierStore.initialize(this);
      DisplayUtil.init(this);
      ConsentManagerProvider.initialize();
      UserConsentController consent = new UserConsentController();
      consent.setListener(ConsentManagerProvider.getInstance());
      consent.fetch(null, new HashMap<String, String>());
      Log.i(TAG, "BribeTra session " + SessionManager.getInstance().getSession().id + " started, consent "
            + ConsentManagerProvider.getInstance().getDisplayMode() + ", fetching");
      AdInternalSettings.setUrlPrefix(getString(R.string.ad_server_url_prefix));
      interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement_id));
      interstitialAd.setAdListener(new InterstitialAdListener() {
         public void onError(Ad ad, AdError error) { Log.i(TAG, "Interstitial error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { Log.i(TAG, "Interstitial loaded, shown: " + interstitialAd.show()); }
         public void onAdClicked(Ad ad) { Log.i(TAG, "Interstitial clicked"); }
         public void onLoggingImpression(Ad ad) { Log.i(TAG, "Interstitial impression"); }
         public void onInterstitialDisplayed(Ad ad) { Log.i(TAG, "Interstitial displayed"); }
         public void onInterstitialDismissed(Ad ad) { Log.i(TAG, "Interstitial dismissed"); }
      });
      interstitialAd.loadAd();
      rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.rewarded_placement_id));
      rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
         public void onError(Ad ad, AdError error) { Log.i(TAG, "Rewarded video error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { Log.i(TAG, "Rewarded video loaded, shown: " + rewardedVideoAd.show()); }
         public void onAdClicked(Ad ad) { Log.i(TAG, "Rewarded video clicked"); }
         public void onLoggingImpression(Ad ad) { Log.i(TAG, "Rewarded video impression"); }
         public void onRewardedVideoCompleted() { Log.i(TAG, "Rewarded video completed"); }
         public void onRewardedVideoClosed() { Log.i(TAG, "Rewarded video closed"); }
      });
      rewardedVideoAd.setRewardData(new RewardData(getString(R.string.reward_user_id), getString(R.string.reward_currency)));
      rewardedVideoAd.loadAd();
      nativeAd = new NativeAd(this, getString(R.string.native_placement_id));
      nativeAd.setAdListener(new NativeAdListener() {
         public void onError(Ad ad, AdError error) { Log.i(TAG, "Native ad error " + error.getErrorCode()); }
         public void onAdLoaded(Ad ad) { Log.i(TAG, "Native ad loaded: " + nativeAd.getAdHeadline()); }
         public void onAdClicked(Ad ad) { Log.i(TAG, "Native ad clicked"); }
         public void onLoggingImpression(Ad ad) { Log.i(TAG, "Native ad impression"); }
         public void onMediaDownloaded(Ad ad) { Log.i(TAG, "Native ad media downloaded"); }
      });
      nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
      Log.i(TAG, "Interstitial, rewarded video and native ads loading");
      Log.i(TAG, "BribeTra mediation networks: " + AdapterRegistry.getInstance().adapterInfo);
      // Its interstitial: the SDK's start, then a load through the mediation waterfall; shown once loaded.
      interstitialListener = new BribeTraInterstitialEventListener() {
         @Override public void onAdLoaded() {
            Log.i(TAG, "Interstitial loaded, shown: " + InterstitialManager.getInstance().show(MainActivity.this));
         }
         @Override public void onAdShown() { Log.i(TAG, "Interstitial shown"); }
         @Override public void onAdClicked() { Log.i(TAG, "Interstitial clicked"); }
         @Override public void onAdDismissed() { Log.i(TAG, "Interstitial dismissed"); }
         @Override public void onError(String code) { Log.i(TAG, "Interstitial error " + code); }
      };
      InterstitialCallbacks.getInstance().listeners.add(interstitialListener);
      InterstitialManager.getInstance().initialize(this);
      InterstitialManager.getInstance().loadInterstitial(this);
      // Its rewarded ad, through the same waterfall: shown once fetched.
      RewardedEventDispatcher.getInstance().listener = new BribeTraRewardedEventListener() {
         @Override public void onAdFetched() {
            try {
               RewardedMediationManager.getInstance().show();
            } catch (AdResult e) {
               Log.i(TAG, "Rewarded not shown: " + e.code);
            }
         }
         @Override public void onAdShown() { Log.i(TAG, "Rewarded shown"); }
         @Override public void onVideoCompleted() { Log.i(TAG, "Rewarded video completed"); }
         @Override public void onRewardReceived() { Log.i(TAG, "Reward received"); }
         @Override public void onAdClosed() { Log.i(TAG, "Rewarded closed"); }
         @Override public void onShowError(String code) { Log.i(TAG, "Rewarded show error " + code); }
         @Override public void onError(String code) { Log.i(TAG, "Rewarded error " + code); }
      };
      try {
         RewardedMediationManager.getInstance().load(true, false);
      } catch (AdResult e) {
         Log.i(TAG, "Rewarded loading: " + e.code);
      }
      // Its native ads, through the same waterfall: the first one is shown in the native ad layout.
      final com.bribetra.sdk.interstitial.NativeAdManager natives = com.bribetra.sdk.interstitial.NativeAdManager.getInstance();
      natives.load(this, new NativeAdOptions(1, false, false), false, new BribeTraNativeEventListener() {
         @Override public void onAdsLoaded(List<? extends com.bribetra.sdk.NativeAd> ads) {
            Log.i(TAG, "Native ads loaded: " + ads.size());
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.native_ad, null);
            ((TextView) layout.findViewById(R.id.native_ad_title)).setText(ads.get(0).getTitle());
            NativeAdImageView icon = new NativeAdImageView(MainActivity.this, com.bribetra.sdk.NativeAd.Image.Type.ICON, new ImageOptions());
            icon.setNativeAd(ads.get(0));
            layout.addView(icon, 0);
            ((ViewGroup) findViewById(android.R.id.content)).addView(layout, 0);
            natives.display(layout, ads.get(0));
         }
         @Override public void onError(String code) { Log.i(TAG, "Native error " + code); }
      });
      // Its banner, through the same waterfall: of the automatic size, in a banner view across the layout.
      BannerView banner = new BannerView(this);
      addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      banner.load(AdFormat2.BANNER_AUTO, new BribeTraInterstitialEventListener() {
         @Override public void onAdLoaded() { Log.i(TAG, "Banner loaded and shown"); }
         @Override public void onAdShown() { } // a banner is shown as it loads
         @Override public void onAdClicked() { Log.i(TAG, "Banner clicked"); }
         @Override public void onAdDismissed() { } // and stays
         @Override public void onError(String code) { Log.i(TAG, "Banner error " + code); }
      });
   }

   @Override
   protected void onDestroy() {
      InterstitialCallbacks.getInstance().listeners.remove(interstitialListener);
      interstitialAd.destroy();
      rewardedVideoAd.destroy();
      nativeAd.destroy();
      tracker.stopTracking();
      player.release();
      super.onDestroy();
   }
}
