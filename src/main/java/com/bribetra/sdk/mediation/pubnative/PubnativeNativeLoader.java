/*
 * Loads Pubnative native ads and exposes them as NativeAdItem objects to the mediation layer.
 * load() builds a PubnativeRequest from the adapter's app token plus this loader's zone id, ad
 * count and COPPA flag, and the request listener turns each returned model into a NativeAdItem
 * appended to ads. bindView hands the container to the model's tracking with an internal listener
 * that maps model clicks back to the matching item for the event listener. The expected order is
 * setExtras and setNbAds, then load(), then bindView and unbindView, with destroy() emptying the
 * list.
 */
package com.bribetra.sdk.mediation.pubnative;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.ErrorType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.viewgroup.ViewUtils;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAdModel;

import org.json.JSONObject;

public final class PubnativeNativeLoader implements MediationAdRenderer {
  private PubnativeAdapter adapter = null;
  private Context context = null;
  private PubnativeAdConfig config = null;
  private JSONObject rawConfig = null;
  /**
   * Only destroy() removes items, so a second load() appends to the results of earlier loads.
   */
  List<NativeAdItem> ads = new ArrayList();
  AdListener2 loadListener = null;
  NativeAdEventListener clickListener = null;
  /**
   * Set by setNbAds and sent as text; it stays 0 if setNbAds is never called, and a limit of 3 is
   * sent as "3".
   */
  private int limit;

  public PubnativeNativeLoader(PubnativeAdapter pubnativeAdapter, Context mContext) {
    this.adapter = pubnativeAdapter;
    this.context = mContext;
  }

  static NativeAdItem.ImageInfo buildImage(NativeAd.Image.Type type, String imageUrl) {
    // A null or empty URL yields no image, so the item's icon or cover stays null instead of
    // holding an empty URL.
    if (imageUrl == null || imageUrl.length() == 0) {
      return null;
    }

    NativeAdItem.ImageInfo image = new NativeAdItem.ImageInfo(type);
    image.url = imageUrl;
    return image;
  }

  @Override
  public final void notifyImpression(NativeAd ad) {
  }

  @Override
  public final void bindView(NativeAd ad, ViewGroup container) {
    // A new handler is made for each bind, and it is passed to startTracking before its
    // onClickListener is read below.
    final ClickHandler clickHandler = new ClickHandler(this.context);

    NativeAdItem adItem = (NativeAdItem) ad;
    adItem.bindView(container, false);
    ((PubnativeAdModel) adItem.source).startTracking(container, clickHandler, this.modelListener);
    final View.OnClickListener originalListener = clickHandler.onClickListener;
    // Container clicks go through a wrapper that calls the listener taken from the handler at bind
    // time.
    ViewUtils.attachClickListener(container, new View.OnClickListener() {
      public void onClick(View v) {

        originalListener.onClick(v);
      }
    });
  }

  @Override
  public final void unbindView(NativeAd ad) {
    NativeAdItem adItem = (NativeAdItem) ad;

    // Replaces the tracked view's click listener with a no-op before tracking stops, so clicks
    // after unbinding reach nothing.
    ViewUtils.attachClickListener(adItem.viewTracker.view, new View.OnClickListener() {
      public void onClick(View v) {
      }
    });

    ((PubnativeAdModel) adItem.source).stopTracking();

    adItem.unbindView();
  }

  @Override
  public final void onAdClicked(Context context, NativeAd ad) {
  }

  public final void onViewHidden(Context context, NativeAd ad) {
  }

  @Override
  public final void onEvent(NativeAd ad, AdEventTracker eventTracker) {
  }

  public final View createView(Context context) {
    return null;
  }

  public final View createView(Context context, NativeAd adItem) {
    return null;
  }

  public final View createView(Context context, NativeAd adItem, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
    return null;
  }

  @Override
  public final void setNativeAdOptions(NativeAdOptions options) {
  }

  @Override
  public final void setLoadListener(AdListener2 listener) {
    this.loadListener = listener;
  }

  @Override
  public final void load() {
    // Both configs are dereferenced, so the adapter must be initialized and setExtras called
    // before load().
    PubnativeConfig networkConfig = this.adapter.config;
    PubnativeRequest request = new PubnativeRequest();
    request.setParameter(StringDecoder.decode(""), networkConfig.appToken);
    request.setParameter(StringDecoder.decode(""), this.config.zoneId);
    request.setParameter(StringDecoder.decode(""), Integer.toString(this.limit));
    request.setCoppaMode(this.config.coppaMode);
    // The outcome is delivered through requestListener, which fills ads and notifies the load
    // listener.
    request.start(this.context, this.requestListener);
  }

  @Override
  public final void setDataListener(AdRequest2 adRequest) {
  }

  @Override
  public final void setEventListener(NativeAdEventListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public final void setExtras(JSONObject config) throws FormattedException {
    this.config = new PubnativeAdConfig(config);
    // The unparsed JSON is kept for getRawConfig(); if parsing throws, neither config nor
    // rawConfig changes.
    this.rawConfig = config;
  }

  @Override
  public final boolean isSupported(int format) {
    return false;
  }

  @Override
  public final Drawable createDrawable(Context context) {
    return null;
  }

  @Override
  public final AdConfig2 getCacheSettings() {
    return this.config;
  }

  @Override
  public final void setNbAds(int limit) {
    this.limit = limit;
  }

  @Override
  public final void init() {
  }

  @Override
  public final boolean isReady() {
    // True as soon as one ad is held, including ads left from an earlier load.
    return (this.ads.size() > 0);
  }

  @Override
  public final void destroy() {
    this.ads.clear();
  }

  @Override
  public final MediationProvider2 getProvider() {
    return this.adapter;
  }

  public final JSONObject getRawConfig() {
    return this.rawConfig;
  }

  @Override
  public final List<NativeAdItem> getNativeAds() {
    return this.ads;
  }

  @Override
  public final boolean hasImpressionListener() {
    return false;
  }

  private final PubnativeRequest.Listener requestListener = new PubnativeRequest.Listener() {
    public final void onPubnativeRequestFailed(PubnativeRequest pubnativeRequest, Exception e) {
      if (PubnativeNativeLoader.this.loadListener != null) {
        // The library's exception is attached to the NETWORK_ERROR so the cause is kept.
        AdError2 error = new AdError2(PubnativeNativeLoader.this, ErrorType.NETWORK_ERROR, e);
        PubnativeNativeLoader.this.loadListener.onAdLoadFailed(error);
      }
    }

    public final void onPubnativeRequestSuccess(PubnativeRequest pubnativeRequest, List<PubnativeAdModel> ads) {
      try {
        // A null or empty model list is reported as NO_FILL.
        if (ads != null && !ads.isEmpty()) {
          for (PubnativeAdModel adModel : ads) {
            NativeAdItem adItem = new NativeAdItem(PubnativeNativeLoader.this, adModel);
            adItem.setTitle(adModel.getTitle());
            adItem.setDescription(adModel.getDescription());
            adItem.setCallToAction(adModel.getCtaText());
            adItem.rating = adModel.getRating();
            // Icon and cover come from the model's icon and banner URLs; a missing URL leaves the
            // field null.
            adItem.icon = PubnativeNativeLoader.buildImage(NativeAd.Image.Type.ICON, adModel.getIconUrl());
            adItem.cover = PubnativeNativeLoader.buildImage(NativeAd.Image.Type.COVER, adModel.getBannerUrl());
            PubnativeNativeLoader.this.ads.add(adItem);
          }

          // onAdLoaded fires once per response, after every model has been converted.
          if (PubnativeNativeLoader.this.loadListener != null) {
            PubnativeNativeLoader.this.loadListener.onAdLoaded();
          }
        } else {
          AdError2 error = new AdError2(PubnativeNativeLoader.this, ErrorType.NO_FILL);
          if (PubnativeNativeLoader.this.loadListener != null) {
            PubnativeNativeLoader.this.loadListener.onAdLoadFailed(error);
          }
        }
      } catch (Throwable throwable) {
        // After reporting, the outcome depends on what ads holds. For example, if two of three
        // models convert before the third throws, ads is non-empty and onAdLoaded is still sent;
        // if ads is empty, a NETWORK_ERROR carrying the throwable is sent. Items from earlier
        // loads also count as non-empty.
        ErrorReportingHelper.report(StringDecoder.decode(""), throwable);

        if (PubnativeNativeLoader.this.loadListener != null) {
          if (PubnativeNativeLoader.this.ads.isEmpty()) {
            AdError2 error = new AdError2(PubnativeNativeLoader.this, ErrorType.NETWORK_ERROR, throwable);
            PubnativeNativeLoader.this.loadListener.onAdLoadFailed(error);
          } else {
            PubnativeNativeLoader.this.loadListener.onAdLoaded();
          }
        }
      }
    }
  };

  /**
   * Internal model click listener to relay model click events to the NativeAdEventListener
   */
  private final PubnativeAdModel.Listener modelListener = new PubnativeAdModel.Listener() {
    @Override
    public void onPubnativeAdModelImpression(PubnativeAdModel adModel, View view) {
    }

    @Override
    public void onPubnativeAdModelOpenOffer(PubnativeAdModel adModel) {
    }

    @Override
    public void onPubnativeAdModelClick(PubnativeAdModel adModel, View view) {
      if (PubnativeNativeLoader.this.clickListener != null) {
        // Matches by reference on each held item's source, so only the item built from this model
        // is reported; items from earlier loads are searched as well.
        for (NativeAdItem nativeAdItem : PubnativeNativeLoader.this.ads) {
          if (nativeAdItem.source == adModel) {
            PubnativeNativeLoader.this.clickListener.onAdClicked(nativeAdItem);
          }
        }
      }
    }
  };
}
