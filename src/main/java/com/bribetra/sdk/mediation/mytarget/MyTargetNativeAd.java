/*
 * Adapts a myTarget native ad to the SDK's MediationAdRenderer. After setExtras supplies settings,
 * load creates a NativeAd with image auto-loading off and starts it, and onLoad marks it loaded
 * and reports through loadNotifier. getNativeAds then lazily turns the banner into one
 * NativeAdItem, cached in ads until destroy clears it. bindView and unbindView pair the item's own
 * view binding with registering the view on the source NativeAd. Clicks are forwarded with the
 * first cached item.
 */
package com.bribetra.sdk.mediation.mytarget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MyTargetNativeAd
  implements MediationAdRenderer
{
  /**
   * Clicks are reported against ads.get(0), the single item getNativeAds creates.
   */
  private NativeAd.NativeAdListener adListener = new NativeAd.NativeAdListener()
  {
    public final void onClick(com.my.target.core.facades.b paramAnonymousFacade)
    {
      if (MyTargetNativeAd.this.listener != null) {
        MyTargetNativeAd.this.listener.onAdClicked(MyTargetNativeAd.this.ads.get(0));
      }
    }
    
    public final void onLoad(com.my.target.core.facades.b paramAnonymousFacade)
    {
      MyTargetNativeAd.this.loaded = true;
      MyTargetNativeAd.this.loadNotifier.notifyLoaded();
    }
    
    public final void onNoAd(String paramAnonymousString, com.my.target.core.facades.b paramAnonymousFacade)
    {
      MyTargetNativeAd.this.loadNotifier.notifyError(paramAnonymousString);
    }
  };
  /**
   * Holds at most one item: it is built on the first getNativeAds call while the list is empty and
   * cleared by destroy.
   */
  List<NativeAdItem> ads = new ArrayList();
  private int position;
  private Context context = null;
  /**
   * The unparsed extras, kept for getRawSettings alongside the parsed settings.
   */
  JSONObject rawSettings = null;
  AdLoadNotifier loadNotifier = new AdLoadNotifier(this);
  boolean loaded = false;
  NativeAdEventListener listener = null;
  private NativeAd nativeAd = null;
  private MyTargetNetwork network = null;
  private MyTargetSettings settings = null;
  
  public MyTargetNativeAd(MyTargetNetwork paramMyTargetNetwork, Context paramContext)
  {
    this.network = paramMyTargetNetwork;
    this.context = paramContext;
  }
  
  /**
   * Returns null for a missing image, so the item's icon or cover stays null rather than holding
   * an empty ImageInfo. Only url, width and height are copied.
   */
  private static NativeAdItem.ImageInfo createImage(com.bribetra.sdk.NativeAd.Image.Type paramType, ImageData paramImageData)
  {
    if (paramImageData == null) {
      return null;
    }
    NativeAdItem.ImageInfo localImageInfo = new NativeAdItem.ImageInfo(paramType);
    localImageInfo.url = paramImageData.getUrl();
    localImageInfo.width = paramImageData.getWidth();
    localImageInfo.height = paramImageData.getHeight();
    return localImageInfo;
  }
  
  @Override
  public final void destroy()
  {
    this.ads.clear();
    this.nativeAd = null;
  }
  
  /**
   * Requires a loaded ad with a banner, which is what isReady checks. The item is built only while
   * the cache is empty, so repeated calls return the same item. The banner is cast to
   * NativePromoBanner. Rating is copied only when the navigation type equals one decoded constant,
   * and other types leave rating at its default.
   */
  @Override
  public final List<NativeAdItem> getNativeAds()
  {
    if (this.ads.size() == 0)
    {
      Object localObject = this.ads;
      NativeAd localNativeAd = this.nativeAd;
      NativeAdItem localNativeAdItem = new NativeAdItem(this, localNativeAd);
      NativePromoBanner localNativePromoBanner = (NativePromoBanner)localNativeAd.getBanner();
      localNativeAdItem.setTitle(localNativePromoBanner.getTitle());
      localNativeAdItem.setDescription(localNativePromoBanner.getDescription());
      localNativeAdItem.setCallToAction(localNativePromoBanner.getCtaText());
      if (localNativePromoBanner.getNavigationType().equals(StringDecoder.decode(""))) {
        localNativeAdItem.rating = localNativePromoBanner.getRating();
      }
      localNativeAdItem.icon = createImage(com.bribetra.sdk.NativeAd.Image.Type.ICON, localNativePromoBanner.getIcon());
      localNativeAdItem.cover = createImage(com.bribetra.sdk.NativeAd.Image.Type.COVER, localNativePromoBanner.getImage());
      ((List)localObject).add(localNativeAdItem);
    }
    // Returns the live list rather than a copy, so holders of it see destroy empty it.
    return this.ads;
  }
  
  @Override
  public final MediationProvider2 getProvider()
  {
    return this.network;
  }
  
  /**
   * The placeholder, ad view and drawable methods all return null, so rendering goes through
   * bindView with a ViewGroup supplied by the host.
   */
  public final View getPlaceholder(Context paramContext)
  {
    return null;
  }
  
  public final JSONObject getRawSettings()
  {
    return this.rawSettings;
  }
  
  @Override
  public final AdConfig2 getCacheSettings()
  {
    return this.settings;
  }
  
  /**
   * The banner check is added to the loaded flag because getNativeAds dereferences the banner.
   */
  @Override
  public final boolean isReady()
  {
    return (this.nativeAd != null) && (this.loaded) && (this.nativeAd.getBanner() != null);
  }
  
  @Override
  public final boolean isSupported(int paramInt)
  {
    return false;
  }
  
  /**
   * With auto-loading off, the SDK does not fetch images, and createImage passes on only their
   * URLs and sizes. settings.expiryTime is narrowed to int as the first constructor argument, so
   * setExtras must run first.
   */
  @Override
  public final void load()
  {
    this.nativeAd = new NativeAd((int)this.settings.expiryTime, this.context, null);
    this.nativeAd.setAutoLoadImages(false);
    this.nativeAd.setListener(this.adListener);
    this.nativeAd.load();
  }
  
  @Override
  public final void notifyImpression(com.bribetra.sdk.NativeAd paramNativeAd) {}
  
  /**
   * Impressions and tracked events are ignored here, consistent with hasImpressionListener
   * returning false.
   */
  @Override
  public final void onEvent(com.bribetra.sdk.NativeAd paramNativeAd, AdEventTracker paramAdEventTracker) {}
  
  @Override
  public final void init() {}
  
  public final View getAdView(Context paramContext, com.bribetra.sdk.NativeAd paramNativeAd)
  {
    return null;
  }
  
  public final View getAdViewWithParams(Context paramContext, com.bribetra.sdk.NativeAd paramNativeAd, ImageConfig paramImageConfig, ViewGroup.LayoutParams paramLayoutParams)
  {
    return null;
  }
  
  @Override
  public final Drawable createDrawable(Context paramContext)
  {
    return null;
  }
  
  @Override
  public final void onAdClicked(Context paramContext, com.bribetra.sdk.NativeAd paramNativeAd) {}
  
  public final void onAdEnd(Context paramContext, com.bribetra.sdk.NativeAd paramNativeAd) {}
  
  /**
   * The raw JSON is stored before parsing, so rawSettings is set even when MyTargetSettings then
   * throws and settings keeps its earlier value.
   */
  @Override
  public final void setExtras(JSONObject paramJSONObject)
    throws FormattedException
  {
    if (paramJSONObject == null) {
      throw new CauseWrappingException(this.network.getName());
    }
    this.rawSettings = paramJSONObject;
    this.settings = new MyTargetSettings(paramJSONObject);
  }
  
  /**
   * The cast requires a NativeAdItem, such as one built by getNativeAds. The item binds its views,
   * passing false, and then the source NativeAd registers the same group.
   */
  @Override
  public final void bindView(com.bribetra.sdk.NativeAd paramNativeAd, ViewGroup paramViewGroup)
  {
    NativeAdItem localNativeAdItem = (NativeAdItem)paramNativeAd;
    localNativeAdItem.bindView(paramViewGroup, false);
    ((NativeAd)localNativeAdItem.source).registerView(paramViewGroup);
  }
  
  @Override
  public final void setDataListener(AdRequest2 paramAdRequest2) {}
  
  @Override
  public final void setEventListener(NativeAdEventListener paramNativeAdEventListener)
  {
    this.listener = paramNativeAdEventListener;
  }
  
  @Override
  public final void setLoadListener(AdListener2 paramAdListener2)
  {
    this.loadNotifier.loadListener = paramAdListener2;
  }
  
  @Override
  public final void setNativeAdOptions(NativeAdOptions paramNativeAdOptions) {}
  
  @Override
  public final void setNbAds(int paramInt)
  {
    this.position = paramInt;
  }
  
  @Override
  public final boolean hasImpressionListener()
  {
    return false;
  }
  
  /**
   * Mirrors bindView: the item unbinds first, then the source NativeAd unregisters its view.
   */
  @Override
  public final void unbindView(com.bribetra.sdk.NativeAd paramNativeAd)
  {
    NativeAdItem localNativeAdItem = (NativeAdItem)paramNativeAd;
    localNativeAdItem.unbindView();
    ((NativeAd)localNativeAdItem.source).unregisterView();
  }
}
