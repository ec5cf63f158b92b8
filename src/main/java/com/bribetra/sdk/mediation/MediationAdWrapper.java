/*
 * Holds one ad's network, placement and listeners, and forwards lifecycle events to whatever
 * listener is attached. Load results go to adListener, while show, click, hide and error events go
 * to either the interstitial callback or the rewarded callback. Each setter refuses to attach its
 * kind while the other kind is set, so at most one display callback is non-null. The network is
 * passed back to those callbacks as the adapter, and it alone decides equality.
 */
package com.bribetra.sdk.mediation;

import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import strings.StringDecoder;

/**
 * Clase que utilizamos para encapsular los datos de un ad
 */
public class MediationAdWrapper {

    private AdapterEvents rewardedCallback;
    private InterstitialListener2 interstitialCallback;

    public MediationContext network = null;
    public String placement = null;
    public AdListener2 adListener = null;

    public MediationAdWrapper(MediationContext network) {
        this.network = network;
    }

    public final void onCached() {
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }

    public final void onFailed(AdError2 e) {
        if (this.adListener != null) {
            this.adListener.onAdLoadFailed(e);
        }
    }

    /**
     * Throws IllegalStateException if a rewarded callback is already attached; replacing the
     * interstitial callback, or clearing it with null, is still allowed.
     */
    public final void setInterstitialCallback(InterstitialListener2 interstitialCallback) {
        if (this.rewardedCallback != null) {
            throw new IllegalStateException(
                StringDecoder.decode(""));
        }
        this.interstitialCallback = interstitialCallback;
    }

    public final void setRewardedCallback(AdapterEvents rewardedCallback) {
        if (this.interstitialCallback != null) {
            throw new IllegalStateException(
                StringDecoder.decode(""));
        }
        this.rewardedCallback = rewardedCallback;
    }

    /**
     * Only the rewarded callback is given the network here; the interstitial one takes no
     * argument.
     */
    public final void onShown() {
        if (this.interstitialCallback != null) {
            this.interstitialCallback.onAdShown();
        }
        if (this.rewardedCallback != null) {
            this.rewardedCallback.onAdShown(this.network);
        }
    }

    public final void onFailedToShow(AdError2 e) {
        if (this.interstitialCallback != null) {
            // Here network must also implement AdapterContract, or the cast throws
            // ClassCastException.
            this.interstitialCallback.onAdError((AdapterContract) this.network, e);
        }
        if (this.rewardedCallback != null) {
            // Here network must also implement InterstitialAdapter, or the cast throws
            // ClassCastException.
            this.rewardedCallback.onError((InterstitialAdapter) this.network, e);
        }
    }

    /**
     * Completion is forwarded only to a rewarded callback; an interstitial callback gets nothing.
     */
    public final void onCompleted() {
        if (this.rewardedCallback != null) {
            this.rewardedCallback.onVideoCompleted();
        }
    }

    public final void onClicked() {
        if (this.interstitialCallback != null) {
            this.interstitialCallback.onAdClicked((AdapterContract) this.network);
        }
        if (this.rewardedCallback != null) {
            this.rewardedCallback.onAdClicked((InterstitialAdapter) this.network);
        }
    }

    public final void onHidden() {
        if (this.interstitialCallback != null) {
            // Unlike the other interstitial events, dismissal passes the network without a cast.
            this.interstitialCallback.onAdDismissed(this.network);
        }
        if (this.rewardedCallback != null) {
            this.rewardedCallback.onAdClosed((InterstitialAdapter) this.network);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MediationAdWrapper that = (MediationAdWrapper) o;

        // Equality and hash rest on network alone, so two wrappers of the same network are equal
        // whatever their placement or listeners; a null network makes both throw
        // NullPointerException.
        return network.equals(that.network);
    }

    @Override
    public int hashCode() {
        return network.hashCode();
    }
}
