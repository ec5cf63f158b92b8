package com.facebook.ads;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.b.a;
import com.facebook.ads.internal.b.g;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.protocol.e;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.List;

// A native ad: the app lays out its assets and registers its views; a view on screen logs the impression, a click opens the ad's link.
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    private final Context context;
    private final String placementId;
    private final e format;
    @Nullable
    private NativeAdListener listener;
    @Nullable
    private g controller;
    @Nullable
    private NativeAdResponse adapter;
    private boolean started;

    NativeAdBase(Context context, String placementId, e format) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
    }

    // No predicate is set: every view of the ad takes part
    @Nullable
    public static AdData.EventListener getViewTraversalPredicate() {
        return null;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        load(mediaCacheFlag, null);
    }

    // Loads from a bid payload: the server's response, handed over by the app
    public void loadAdFromBid(String bidPayload) {
        load(MediaCacheFlag.NONE, bidPayload);
    }

    private void load(MediaCacheFlag mediaCacheFlag, @Nullable String bidPayload) {
        destroy();
        a requestParams = new a(placementId, format, null, null, 1);
        requestParams.a(mediaCacheFlag);
        controller = new g(context, requestParams);
        controller.a(new com.facebook.ads.internal.adapters.a_2() {
            @Override
            public void a(AdAdapter loaded) {
                if (adapter == loaded) {
                    return;
                }
                adapter = (NativeAdResponse) loaded;
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                if (listener != null) {
                    listener.onError(NativeAdBase.this, AdError.getAdErrorFromWrapper(error));
                }
            }

            @Override
            public void a() {
                if (listener != null) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            }
        });
        controller.b(bidPayload);
    }

    public boolean isAdLoaded() {
        return adapter != null && adapter.isValid();
    }

    @Nullable
    public String getAdCallToAction() {
        // the adapter keeps its assets under hidden names
        return adapter == null ? null : adapter.getAsset(StringDecoder.decode(""));
    }

    @Nullable
    public String getAdvertiserName() {
        return adapter == null ? null : adapter.getAdvertiserName();
    }

    @Nullable
    public String getAdBodyText() {
        return adapter == null ? null : adapter.getBodyText();
    }

    @Nullable
    public String getAdHeadline() {
        return adapter == null ? null : adapter.getTitle();
    }

    // Starts the loaded ad on its views: logs the impression and lets each clickable view open the ad's link.
    void registerViews(View container, List<View> clickableViews) {
        if (!isAdLoaded()) {
            return;
        }
        if (!started) {
            started = true;
            controller.e();
        }
        adapter.registerViewForInteraction(container, clickableViews);
        adapter.trackImpression(new HashMap<String, String>());
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.handleClick(new HashMap<String, String>());
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(click);
        }
    }

    public void destroy() {
        if (controller != null) {
            controller.a(new com.facebook.ads.internal.adapters.a_2() {
            });
            controller.a(true);
            controller = null;
        }
        adapter = null;
        started = false;
    }
}
