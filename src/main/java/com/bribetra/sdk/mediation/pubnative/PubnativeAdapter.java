/*
 * Registers the Pubnative library as a provider of native ads only: create(Context) returns a
 * PubnativeNativeLoader bound to this adapter, while the banner, interstitial and rewarded
 * factories return null. initialize(Context, JSONObject) parses the app token into config, which
 * the loader reads at load time, so that call must come before any load. No deferred SDK start
 * exists, so getExtras() returns null and initialize(Context) does nothing.
 */
package com.bribetra.sdk.mediation.pubnative;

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

import net.pubnative.library.request.PubnativeRequest;

import org.json.JSONObject;

public final class PubnativeAdapter implements MediationProvider2 {
  /**
   * Package-visible so PubnativeNativeLoader can read the app token directly; null until
   * initialize(Context, JSONObject) succeeds.
   */
  PubnativeConfig config = null;

  public PubnativeAdapter() {
    // Naming PubnativeRequest.class makes the JVM resolve it, so constructing this adapter fails
    // with NoClassDefFoundError when the Pubnative library is absent.
    Class<PubnativeRequest> clazz = PubnativeRequest.class;

    clazz.getSimpleName();
  }

  @Override
  public final BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean applyTransform) {
    return null;
  }

  @Override
  public final AdapterContract createInterstitialAd(Activity activity) {
    return null;
  }

  @Override
  public final void initialize(Context context) {
  }

  @Override
  public final void setDisplayMode(Context context, AdDisplayMode displayMode) {
  }

  @Override
  public final void initialize(Context context, JSONObject config) throws SdkWrappedException {
    // A parse failure throws before this assignment, so config and isInitialized() keep their
    // previous state.
    this.config = new PubnativeConfig(config);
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
    return null;
  }

  @Override
  public final InterstitialAdapter createRewardedAdapter(Activity activity) {
    return null;
  }

  @Override
  public final String getVersion(Context context) {
    return StringDecoder.decode("");
  }

  @Override
  public final NetworkConfig getNetworkConfig() {
    return this.config;
  }

  @Override
  public final MediationAdRenderer create(Context context) {
    return new PubnativeNativeLoader(this, context);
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
