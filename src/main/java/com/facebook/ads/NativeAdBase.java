package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.b.a;
import com.facebook.ads.internal.b.g;
import com.facebook.ads.internal.cache.ResourceCheckQueue;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.protocol.e;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// A native ad: the app lays out its assets and registers its views; a view on screen logs the impression, a click opens the ad's link.
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    private static final Executor imageLoader = Executors.newSingleThreadExecutor();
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
    @Nullable
    private NativeAdResponse impressionAd;
    @Nullable
    private com.facebook.ads.internal.x.a impressionChecker;
    private MediaCacheFlag mediaCacheFlag = MediaCacheFlag.NONE;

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

    private void load(MediaCacheFlag mediaCacheFlag, @Nullable String bidPayload) {
        destroy();
        this.mediaCacheFlag = mediaCacheFlag;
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
                if (NativeAdBase.this.mediaCacheFlag == MediaCacheFlag.ALL) {
                    cacheMedia();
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
    String getAdChoicesLinkUrl() {
        return adapter == null ? null : adapter.getAdChoicesLinkUrl();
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

    // Starts the loaded ad on its views: logs the impression once, when they first show on screen, and lets each
    // clickable view open the ad's link.
    void registerViews(View container, List<View> clickableViews) {
        if (!isAdLoaded()) {
            return;
        }
        if (!started) {
            started = true;
            controller.e();
        }
        adapter.registerViewForInteraction(container, clickableViews);
        if (impressionAd != adapter) {
            impressionAd = adapter;
            if (impressionChecker != null) {
                impressionChecker.c();
            }
            final NativeAdResponse shown = adapter;
            impressionChecker = new com.facebook.ads.internal.x.a(container, 50, false, new com.facebook.ads.internal.x.a.a_2() {
                @Override
                public void a() {
                    impressionChecker.c();
                    shown.trackImpression(new HashMap<String, String>());
                    if (listener != null) {
                        listener.onLoggingImpression(NativeAdBase.this);
                    }
                }

                @Override
                public void b() {
                }
            });
            impressionChecker.a();
        }
        final com.facebook.ads.internal.w.b.w touchData = new com.facebook.ads.internal.w.b.w();
        touchData.a();
        final View root = container;
        View.OnTouchListener touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touchData.a(event, root, view);
                return false;
            }
        };
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeAdResponse current = adapter;
                if (current == null) {
                    return;
                }
                Map<String, String> clickData = touchData.e();
                current.handleClick(clickData == null ? new HashMap<String, String>() : clickData);
            }
        };
        for (View view : clickableViews) {
            view.setOnTouchListener(touch);
            view.setOnClickListener(click);
        }
    }

    // Fetches the cover image and the icon into the image cache; the listener hears when both are there.
    private void cacheMedia() {
        ResourceCheckQueue queue = new ResourceCheckQueue(context);
        for (com.facebook.ads.internal.t.g image : new com.facebook.ads.internal.t.g[] {adapter.getCoverImage(), adapter.getIconImage()}) {
            if (image != null) {
                queue.addCacheEntryCheck(image.a(), image.b(), image.c());
            }
        }
        queue.executeTasks(new com.facebook.ads.internal.h.a() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onMediaDownloaded(NativeAdBase.this);
                }
            }

            @Override
            public void b() {
            }
        });
    }

    // Shows the ad's cover image and icon, fetched through the image cache h.d, in the app's media views.
    void showImages(@Nullable MediaView mediaView, @Nullable MediaView iconView) {
        if (!isAdLoaded()) {
            return;
        }
        showImage(mediaView, adapter.getCoverImage());
        showImage(iconView, adapter.getIconImage());
    }

    private void showImage(@Nullable final MediaView view, @Nullable final com.facebook.ads.internal.t.g image) {
        if (view == null || image == null) {
            return;
        }
        imageLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = com.facebook.ads.internal.h.d.a(context).a(image.a(), image.b(), image.c());
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImage(bitmap);
                    }
                });
            }
        });
    }

    public void destroy() {
        if (controller != null) {
            controller.a(new com.facebook.ads.internal.adapters.a_2() {
            });
            controller.a(true);
            controller = null;
        }
        if (impressionChecker != null) {
            impressionChecker.c();
        }
        adapter = null;
        started = false;
    }
}
