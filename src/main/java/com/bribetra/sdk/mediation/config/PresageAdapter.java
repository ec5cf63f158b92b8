/*
 * Connects the Presage ad SDK to the mediation layer as a provider. initialize(Context,
 * JSONObject) parses the network config and wraps the SDK start in a MediationExtras, and
 * initialize(Context) later runs it through start(). Interstitial and rewarded adapters are built
 * here, each holding this adapter and returning it from getProvider(). Banner and native creation
 * return null, so only the two full-screen formats come from this provider. isInitialized()
 * reports true once a config has been parsed, even if the deferred SDK start has not run yet.
 */
package com.bribetra.sdk.mediation.config;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import strings.StringDecoder;

import io.presage.Presage;
import io.presage.common.PresageSdk;

import org.json.JSONObject;

public final class PresageAdapter implements MediationProvider2 {
  /**
   * Package-visible and null until initialize(Context, JSONObject) succeeds; the deferred start
   * runnable reads the app key from it when it runs, not when it is created.
   */
  PresageConfig config = null;
  private MediationExtras initializer;
  private PresageInitCheck initCheck = new PresageInitCheck();
  private PresageHelper helper = new PresageHelper();

  public PresageAdapter() {
    // Naming PresageSdk.class makes the JVM resolve it, so constructing this adapter fails with
    // NoClassDefFoundError when the Presage SDK is not on the classpath.
    Class<PresageSdk> clazz = PresageSdk.class;

    clazz.getSimpleName();
  }

  @Override
  public final BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean applyTransform) {
    return null;
  }

  @Override
  public final AdapterContract createInterstitialAd(Activity activity) {
    PresageInterstitialAd presageInterstitialAd = new PresageInterstitialAd(this);
    presageInterstitialAd.activity = activity;

    return presageInterstitialAd;
  }

  @Override
  public final void initialize(Context context) {
    // Does nothing until initialize(Context, JSONObject) has run, because the start runnable only
    // exists after that call.
    if (this.initializer != null) {
      this.initializer.start();
    }
  }

  @Override
  public final void setDisplayMode(Context context, AdDisplayMode displayMode) {
  }

  @Override
  public final void initialize(final Context context, JSONObject config) throws SdkWrappedException {
    // If the required key is missing, PresageConfig throws before this assignment, so neither
    // config nor initializer is replaced.
    this.config = new PresageConfig(config);

    // SDK start is deferred until start(Context)
    this.initializer = new MediationExtras(new Runnable() {
      @Override
      public final void run() {
        // The path is picked by static checks in PresageInitCheck and PresageHelper; when
        // canStart() and shouldInit() are both false, the runnable neither starts nor initializes
        // the SDK.
        if (PresageInitCheck.canStart()) {
          Presage.getInstance().start(PresageAdapter.this.config.appKey, context);
        } else {
          if (PresageHelper.shouldInit()) {
            // This path passes the application context, while the start() branch above passes the
            // captured context as given.
            PresageSdk.init(context.getApplicationContext(), PresageAdapter.this.config.appKey);
          }
        }
      }
    });
  }

  @Override
  public final void setTargetingInfo(TargetingInfo targetingInfo) {
  }

  @Override
  public final boolean isInitialized() {
    return (this.config != null);
  }

  @Override
  public final MediationExtras getExtras() {
    return this.initializer;
  }

  @Override
  public final InterstitialAdapter createRewardedAdapter(Activity activity) {
    PresageOptinVideoAd presageOptinVideoAd = new PresageOptinVideoAd(this);
    presageOptinVideoAd.activity = activity;

    return presageOptinVideoAd;
  }

  @Override
  public final String getVersion(Context context) {
    return PresageSdk.getAdsSdkVersion();
  }

  @Override
  public final NetworkConfig getNetworkConfig() {
    return this.config;
  }

  @Override
  public final MediationAdRenderer create(Context context) {
    return null;
  }

  @Override
  public final boolean supportsConcurrentLoads() {
    return false;
  }

  @Override
  public final boolean shouldReport() {
    return true;
  }

  @Override
  public final String getName() {
    return StringDecoder.decode("");
  }
}
