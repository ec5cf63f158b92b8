/*
 * Entry point for the myTarget network in the mediation layer. It creates banner, interstitial and
 * native adapters bound to itself and offers no rewarded adapter. It counts as initialised once
 * initialize(Context, JSONObject) has parsed a MyTargetConfig. The interstitial adapter receives
 * the activity directly, while the banner and native adapters take a Context.
 */
package com.bribetra.sdk.mediation.mytarget;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.my.target.SDKVersion;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class MyTargetNetwork
  implements MediationProvider2
{
  private MyTargetConfig settings = null;
  
  public MyTargetNetwork()
  {
    // Touches the SDK class so a missing myTarget library fails here.
    SDKVersion.class.getSimpleName();
  }
  
  @Override
  public final BannerAdapter createBannerAdapter(Context paramContext, AdFormat2 paramAdFormat2, boolean paramBoolean)
  {
    return new MyTargetBannerAd(this, paramContext, paramAdFormat2, paramBoolean);
  }
  
  /**
   * The activity is assigned to the field directly, which matches what setActivity does.
   */
  @Override
  public final AdapterContract createInterstitialAd(Activity paramActivity)
  {
    MyTargetInterstitialAd localMyTargetInterstitialAd = new MyTargetInterstitialAd(this);
    localMyTargetInterstitialAd.activity = paramActivity;
    return localMyTargetInterstitialAd;
  }
  
  /**
   * No rewarded support: this returns null, so callers get no rewarded adapter from this network.
   */
  @Override
  public final InterstitialAdapter createRewardedAdapter(Activity paramActivity)
  {
    return null;
  }
  
  @Override
  public final MediationAdRenderer create(Context paramContext)
  {
    return new MyTargetNativeAd(this, paramContext);
  }
  
  @Override
  public final MediationExtras getExtras()
  {
    return null;
  }
  
  @Override
  public final NetworkConfig getNetworkConfig()
  {
    return this.settings;
  }
  
  @Override
  public final String getName()
  {
    return StringDecoder.decode("");
  }
  
  @Override
  public final String getVersion(Context paramContext)
  {
    return StringDecoder.decode("");
  }
  
  /**
   * True only after initialize with JSON has succeeded. The one-argument initialize does nothing,
   * and a MyTargetConfig that throws leaves settings unchanged.
   */
  @Override
  public final boolean isInitialized()
  {
    return this.settings != null;
  }
  
  /**
   * Returns false, reporting no support for concurrent loads on this network.
   */
  @Override
  public final boolean supportsConcurrentLoads()
  {
    return false;
  }
  
  @Override
  public final boolean shouldReport()
  {
    return true;
  }
  
  /**
   * Targeting info and display mode are accepted and ignored.
   */
  @Override
  public final void setTargetingInfo(TargetingInfo paramTargetingInfo) {}
  
  @Override
  public final void initialize(Context paramContext) {}
  
  @Override
  public final void setDisplayMode(Context paramContext, AdDisplayMode paramAdDisplayMode) {}
  
  /**
   * Each call replaces the earlier config. Parsing errors surface as SdkWrappedException before
   * settings is assigned.
   */
  @Override
  public final void initialize(Context paramContext, JSONObject paramJSONObject)
    throws SdkWrappedException
  {
    this.settings = new MyTargetConfig(paramJSONObject);
  }
}
