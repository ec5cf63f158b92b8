/*
 * Wraps one Tapjoy placement as an InterstitialAdapter. setActivity and setExtras must come before
 * load, which connects through the provider's shared connector with its app key, builds a
 * placement wired to this adapter's two listeners, and requests it. Load results (ready, success,
 * failure) go to the loader delegate, while show, close and video events go to the AdapterEvents
 * listener. destroy detaches the placement and clears the activity.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

import org.json.JSONObject;

public final class TapjoyAdapter implements InterstitialAdapter {

    private TapjoyProvider provider = null;

    Activity activity = null;

    private TapjoyPlacementSettings settings = null;

    private TJPlacement placement = null;

    /**
     * Receives the load-phase callbacks and holds the load listener set through setLoadListener.
     */
    TapjoyPlacementDelegate loader = new TapjoyPlacementDelegate(this);

    /**
     * Receives display-phase events; it may be null, so every callback checks it first.
     */
    AdapterEvents listener = null;

    public TapjoyAdapter(TapjoyProvider provider) {
        this.provider = provider;
    }

    @Override
    public void init() {
        // The reporter is given the current activity, so setActivity should run before init.
        new TapjoyReporter(this, this.activity).sendInitReport();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        if (jsonObject == null) {
            // Null extras throw before anything is parsed, so settings keeps its earlier value.
            throw new CauseWrappingException(StringDecoder.decode(""));
        }

        this.settings = new TapjoyPlacementSettings(jsonObject);
    }

    @Override
    public boolean isSupported(int bitMask) {
        // Returns false for every bitMask.
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void load() {
        // Dereferences activity and settings, so setActivity and setExtras must have been called
        // or this throws NullPointerException.
        this.provider.connector.connect(this.activity.getApplicationContext(), this.provider.settings.appKey);

        // Each load builds a new placement bound to placementListener and stores it in the field.
        this.placement = Tapjoy.getPlacement(this.settings.placementName, this.placementListener);
        this.placement.setMediationName(StringDecoder.decode(""));
        this.placement.setAdapterVersion(StringDecoder.decode(""));
        // The video listener is attached before the request so that video events during playback
        // reach the event listener.
        this.placement.setVideoListener(this.videoListener);

        this.provider.connector.requestPlacement(this.placement);
    }

    @Override
    public boolean isReady() {
        // False before the first load and after destroy, because placement is null then.
        return this.placement != null && this.placement.isContentReady();
    }

    @Override
    public void destroy() {
        if (this.placement != null) {
            // Detaches the video listener and unregisters from the connector before the reference
            // is dropped.
            this.placement.setVideoListener(null);
            this.provider.connector.unregisterPlacement(this.placement);
        }

        this.placement = null;
        this.activity = null;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public void show() {
        // Needs a prior load; with placement null this throws NullPointerException.
        this.placement.showContent();
    }

    @Override
    public void setLoadListener(AdListener2 adListener) {
        this.loader.listener = adListener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void setEventListener(AdapterEvents listener) {
        this.listener = listener;
    }

    /**
     * Routes load outcomes to the loader and display events to the event listener.
     */
    private final TJPlacementListener placementListener = new TJPlacementListener() {

        @Override
        public void onContentDismiss(TJPlacement placement) {
            if (TapjoyAdapter.this.listener != null) {
                TapjoyAdapter.this.listener.onAdClosed(TapjoyAdapter.this);
            }
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            TapjoyAdapter.this.loader.notifyContentReady();
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            if (TapjoyAdapter.this.listener != null) {
                TapjoyAdapter.this.listener.onAdShown(TapjoyAdapter.this);
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            TapjoyAdapter.this.loader.notifyRequestFailure(error);
        }

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            TapjoyAdapter.this.loader.notifyRequestSuccess(placement);
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            // Every reward request is marked completed at once, and itemId and quantity are not
            // used.
            request.completed();
        }

    };

    private final TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoComplete(TJPlacement placement) {
            if (TapjoyAdapter.this.listener != null) {
                TapjoyAdapter.this.listener.onVideoCompleted();
            }
        }

        @Override
        public void onVideoError(TJPlacement placement, String errorMessage) {
            if (TapjoyAdapter.this.listener != null) {
                // The Tapjoy message is wrapped as INTERNAL_ERROR; with no listener the error is
                // dropped.
                AdError2 error = new AdError2(TapjoyAdapter.this, AdError2.ErrorType.INTERNAL_ERROR, errorMessage);
                TapjoyAdapter.this.listener.onError(TapjoyAdapter.this, error);
            }
        }

        @Override
        public void onVideoStart(TJPlacement placement) {
        }
    };

}
