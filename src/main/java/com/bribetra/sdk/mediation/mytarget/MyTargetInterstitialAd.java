/*
 * Wraps the myTarget interstitial ad behind the SDK's interstitial AdapterContract.
 * MyTargetNetwork creates it with an activity, and setExtras must supply settings before load.
 * load builds a new InterstitialAd from settings and that activity and starts loading. Load
 * results flow through loadNotifier to the load listener, while click, dismiss and display events
 * go to the interstitial listener. isReady needs both the loaded flag set by onLoad and a live ad
 * instance.
 */
package com.bribetra.sdk.mediation.mytarget;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.my.target.ads.InterstitialAd;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MyTargetInterstitialAd
  implements AdapterContract
{
  /**
   * Display events reach the host only through the listener from setListener; with no listener
   * they are dropped. Load outcomes instead go through loadNotifier, which makes its own null
   * check.
   */
  private InterstitialAd.InterstitialAdListener adListener = new InterstitialAd.InterstitialAdListener()
  {
    public final void onClick(InterstitialAd paramAnonymousInterstitialAd)
    {
      if (MyTargetInterstitialAd.this.listener != null) {
        MyTargetInterstitialAd.this.listener.onAdClicked(MyTargetInterstitialAd.this);
      }
    }
    
    public final void onDismiss(InterstitialAd paramAnonymousInterstitialAd)
    {
      if (MyTargetInterstitialAd.this.listener != null) {
        MyTargetInterstitialAd.this.listener.onAdDismissed(MyTargetInterstitialAd.this);
      }
    }
    
    public final void onDisplay(InterstitialAd paramAnonymousInterstitialAd)
    {
      if (MyTargetInterstitialAd.this.listener != null) {
        MyTargetInterstitialAd.this.listener.onAdShown();
      }
    }
    
    public final void onLoad(InterstitialAd paramAnonymousInterstitialAd)
    {
      MyTargetInterstitialAd.this.loaded = true;
      MyTargetInterstitialAd.this.loadNotifier.notifyLoaded();
    }
    
    public final void onNoAd(String paramAnonymousString, InterstitialAd paramAnonymousInterstitialAd)
    {
      MyTargetInterstitialAd.this.loadNotifier.notifyError(paramAnonymousString);
    }
    
    // Video completion is ignored for interstitials.
    public final void onVideoCompleted(InterstitialAd paramAnonymousInterstitialAd) {}
  };
  Activity activity = null;
  private InterstitialAd interstitialAd = null;
  InterstitialListener2 listener = null;
  /**
   * Set true in onLoad; isReady also requires interstitialAd to be non-null.
   */
  boolean loaded = false;
  AdLoadNotifier loadNotifier = new AdLoadNotifier(this);
  private MyTargetNetwork network = null;
  private MyTargetSettings settings = null;
  
  public MyTargetInterstitialAd(MyTargetNetwork paramMyTargetNetwork)
  {
    this.network = paramMyTargetNetwork;
  }
  
  @Override
  public final MediationProvider2 getProvider()
  {
    return this.network;
  }
  
  @Override
  public final AdConfig2 getCacheSettings()
  {
    return this.settings;
  }
  
  @Override
  public final boolean isReady()
  {
    return (this.interstitialAd != null) && (this.loaded);
  }
  
  @Override
  public final boolean isSupported(int paramInt)
  {
    return false;
  }
  
  /**
   * Requires setExtras to have run, since settings.expiryTime is the first constructor argument.
   * It is narrowed from long to int, so for example 4294967297 becomes 1. The listener is attached
   * before load so that load callbacks reach adListener.
   */
  @Override
  public final void load()
  {
    this.interstitialAd = new InterstitialAd((int)this.settings.expiryTime, this.activity);
    this.interstitialAd.setListener(this.adListener);
    this.interstitialAd.load();
  }
  
  /**
   * Null extras fail with an exception built from the network's name. Otherwise MyTargetSettings
   * parses them and may throw FormattedException.
   */
  @Override
  public final void setExtras(JSONObject paramJSONObject)
    throws FormattedException
  {
    if (paramJSONObject == null) {
      throw new CauseWrappingException(this.network.getName());
    }
    this.settings = new MyTargetSettings(paramJSONObject);
  }
  
  /**
   * Checks the host manifest through ManifestChecker: two permissions, then one activity with a
   * map of one key/value pair. throwIfIssues is called after all the checks.
   */
  @Override
  public final void init()
  {
    ManifestChecker localManifestChecker = new ManifestChecker(StringDecoder.decode(""), this.activity);
    localManifestChecker.checkPermission(StringDecoder.decode(""));
    localManifestChecker.checkPermission(StringDecoder.decode(""));
    Map<String, String> localHashMap = new HashMap<>();
    localHashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
    localManifestChecker.checkActivity(StringDecoder.decode(""), localHashMap);
    localManifestChecker.throwIfIssues();
  }
  
  @Override
  public final void setActivity(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  @Override
  public final void setDataListener(AdRequest2 paramAdRequest2) {}
  
  @Override
  public final void setListener(InterstitialListener2 paramInterstitialListener2)
  {
    this.listener = paramInterstitialListener2;
  }
  
  @Override
  public final void setLoadListener(AdListener2 paramAdListener2)
  {
    this.loadNotifier.loadListener = paramAdListener2;
  }
  
  /**
   * Requires a prior load, because interstitialAd is null before load and after destroy.
   */
  @Override
  public final void show()
  {
    this.interstitialAd.show();
  }
  
  /**
   * The listener is detached before destroy, so the released ad no longer calls back into this
   * adapter. A second call finds interstitialAd null and only assigns null again.
   */
  @Override
  public final void destroy()
  {
    if (this.interstitialAd != null)
    {
      this.interstitialAd.setListener(null);
      this.interstitialAd.destroy();
    }
    this.interstitialAd = null;
  }
}
