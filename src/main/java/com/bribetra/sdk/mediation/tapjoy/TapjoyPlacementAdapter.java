/*
 * Adapts one Tapjoy placement to the SDK's interstitial contract. load asks the provider's shared
 * connector to connect, fetches a placement wired to this adapter's placement and video listeners,
 * and hands it to the connector, which requests content now or once the connection finishes. Load
 * outcomes go through placementDelegate to the load listener, while show, dismiss and video errors
 * go straight to the interstitial listener. setExtras must run before load, because load reads the
 * placement name from the settings it builds, and activity must already be set by the provider or
 * by setActivity.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import strings.StringDecoder;

import org.json.JSONObject;

public final class TapjoyPlacementAdapter implements AdapterContract {

    //region Adapter
    @Override
    public final void init() {
        // The reporter checks the app against the provider's name and ends with throwIfIssues, so
        // a misconfigured app fails here rather than at load time.
        new TapjoyReporter(this, this.activity).sendInitReport();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        // The load listener lives on the delegate because the delegate is what turns placement
        // request results into load callbacks.
        this.placementDelegate.listener = adListener;
    }

    @Override
    public final void setDataListener(AdRequest2 targeting) {
        //NA
    }
    //endregion

    //region InterstitialAdapter
    @Override
    public final void setListener(InterstitialListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public final boolean isSupported(int orientation) {
        return false;
    }
    //endregion

    //region MediationAdapter2
    @Override
    public final void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            // A null config is rejected up front, so settings are never built from a null object.
            throw new CauseWrappingException(StringDecoder.decode(""));
        }
        // If the constructor throws on a missing placement name, the assignment never happens and
        // any earlier settings stay in place; otherwise a later load uses the new name.
        this.settings = new TapjoyPlacementSettings(config);
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public final void load() {
        // connect returns early when a connection is running or done, so repeated loads share one
        // connection; the application context is passed rather than the activity.
        this.provider.connector.connect(this.activity.getApplicationContext(), this.provider.settings.appKey);
        // Each load fetches a fresh placement and replaces the field, so isReady and show then
        // refer to the newest one.
        this.placement = Tapjoy.getPlacement(this.settings.placementName, this.placementListener);
        this.placement.setMediationName(StringDecoder.decode(""));
        this.placement.setAdapterVersion(StringDecoder.decode(""));
        this.placement.setVideoListener(this.videoListener);
        // Done last, after the listeners are attached, so content requested at once on an existing
        // connection already reports into this adapter.
        this.provider.connector.requestPlacement(this.placement);
    }

    @Override
    public final boolean isReady() {
        // False before load and after destroy, when placement is null; otherwise Tapjoy decides
        // readiness.
        return (this.placement != null) && this.placement.isContentReady();
    }

    @Override
    public final void destroy() {
        // Removing the placement from the connector's queue keeps a placement still waiting for
        // the connection from being requested after the adapter is gone.
        if (this.placement != null) {
            this.placement.setVideoListener(null);
            this.provider.connector.unregisterPlacement(this.placement);
        }
        this.placement = null;
        this.activity = null;
    }

    @Override
    public final void show() {
        this.placement.showContent();
    }
    //endregion

    //region Constructeur
    public TapjoyPlacementAdapter(TapjoyProvider provider) {
        this.provider = provider;
    }
    //endregion

    //region Champs
    private TapjoyProvider provider = null;
    Activity activity = null;
    private TapjoyPlacementSettings settings = null;
    private TJPlacement placement = null;
    /**
     * The delegate gets this adapter as its MediationContext, so the load errors it creates carry
     * this adapter.
     */
    TapjoyPlacementDelegate placementDelegate = new TapjoyPlacementDelegate(this);
    InterstitialListener2 listener = null;
    //endregion

    //region TJ Listeners

    private final TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public final void onContentDismiss(TJPlacement placement) {
            // Each interstitial callback is skipped while no listener has been set.
            if (TapjoyPlacementAdapter.this.listener != null) {
                TapjoyPlacementAdapter.this.listener.onAdDismissed(TapjoyPlacementAdapter.this);
            }
        }

        @Override
        public final void onContentReady(TJPlacement placement) {
            TapjoyPlacementAdapter.this.placementDelegate.notifyContentReady();
        }

        @Override
        public final void onContentShow(TJPlacement placement) {
            if (TapjoyPlacementAdapter.this.listener != null) {
                TapjoyPlacementAdapter.this.listener.onAdShown();
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            // Request failure and success both go to the delegate; success alone does not mean
            // loaded, since only onContentReady reports that.
            TapjoyPlacementAdapter.this.placementDelegate.notifyRequestFailure(error);
        }

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            TapjoyPlacementAdapter.this.placementDelegate.notifyRequestSuccess(placement);
        }

        @Override
        public void onRewardRequest(final TJPlacement placement, final TJActionRequest request,
                                    final String itemId, final int quantity) {
            // le reward n'est pas applicable
        }

        @Override
        public void onPurchaseRequest(final TJPlacement placement, final TJActionRequest request,
                                      final String marketplaceProductId) {
            // l'achat n'est pas géré
        }
    };

    private final TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public final void onVideoStart(TJPlacement placement) {
            // rien à faire
        }

        @Override
        public final void onVideoError(TJPlacement placement, String error) {
            if (TapjoyPlacementAdapter.this.listener != null) {
                // Playback errors are reported as network errors carrying Tapjoy's text, through
                // the interstitial listener rather than the load listener.
                AdError2 adError = new AdError2(
                        TapjoyPlacementAdapter.this,
                        AdError2.ErrorType.NETWORK_ERROR,
                        error
                );
                TapjoyPlacementAdapter.this.listener.onAdError(TapjoyPlacementAdapter.this, adError);
            }
        }

        @Override
        public final void onVideoComplete(TJPlacement placement) {
            // rien à faire
        }
    };

    //endregion
}
