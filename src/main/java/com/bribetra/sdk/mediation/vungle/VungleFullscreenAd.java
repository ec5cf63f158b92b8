/*
 * Turns Vungle SDK load and playback callbacks into the wrapper's mediation lifecycle events for
 * the one placement this instance is bound to. loadCallback maps a finished load to onCached and a
 * load error to onFailed with LOAD_ERROR. playCallback, which the adapter passes to Vungle.playAd,
 * maps start, end and display errors to onShown, onClicked, onHidden, onCompleted and
 * onFailedToShow. Every handler first compares the reported id with the placement field, which the
 * adapter sets in setExtras. Each handler also catches any Throwable and logs and reports it, so
 * no exception from these handlers goes back into the Vungle SDK.
 */
package com.bribetra.sdk.mediation.vungle;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationAdWrapper;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;

import decoder.StringDecoder;

public final class VungleFullscreenAd extends MediationAdWrapper {

    public VungleFullscreenAd(MediationContext mediationContext) {
        super(mediationContext);
    }

    public final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public final void onAdLoad(String placementId) {
            try {
                // Events for any other placement id are ignored, and so is everything while
                // placement is still null. A null placementId throws here and is handled by the
                // catch below.
                if (placementId.equals(VungleFullscreenAd.this.placement)) {
                    VungleFullscreenAd.this.onCached();
                }
            } catch (Throwable throwable) {
                // The failure is both logged locally and sent to error reporting, and the callback
                // then returns normally.
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }

        @Override
        public final void onError(String placementId, Throwable cause) {
            try {
                if (placementId.equals(VungleFullscreenAd.this.placement)) {
                    VungleFullscreenAd vungleFullscreenAd = VungleFullscreenAd.this;
                    // The Vungle cause is wrapped with this wrapper's network and the LOAD_ERROR
                    // type so listeners can tell load failures from display failures.
                    vungleFullscreenAd.onFailed(new AdError2(vungleFullscreenAd.network, AdError2.ErrorType.LOAD_ERROR, cause));
                }
            } catch (Throwable throwable) {
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }
    };

    public final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public final void onAdEnd(String placementId, boolean completed, boolean ctaClicked) {
            try {
                if (placementId.equals(VungleFullscreenAd.this.placement)) {
                    // The order is fixed: with ctaClicked and completed both true, listeners get
                    // onClicked, then onHidden, then onCompleted.
                    if (ctaClicked) {
                        VungleFullscreenAd.this.onClicked();
                    }
                    VungleFullscreenAd.this.onHidden();
                    if (completed) {
                        VungleFullscreenAd.this.onCompleted();
                    }
                }
            } catch (Throwable throwable) {
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }

        @Override
        public final void onAdStart(String placementId) {
            try {
                if (placementId.equals(VungleFullscreenAd.this.placement)) {
                    VungleFullscreenAd.this.onShown();
                }
            } catch (Throwable throwable) {
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }

        @Override
        public final void onError(String placementId, Throwable cause) {
            try {
                if (placementId.equals(VungleFullscreenAd.this.placement)) {
                    VungleFullscreenAd vungleFullscreenAd = VungleFullscreenAd.this;
                    // Errors during playback use DISPLAY_FAILED and go to onFailedToShow rather
                    // than onFailed, keeping them apart from load errors.
                    vungleFullscreenAd.onFailedToShow(new AdError2(vungleFullscreenAd.network, AdError2.ErrorType.DISPLAY_FAILED, cause));
                }
            } catch (Throwable throwable) {
                Logger.error(StringDecoder.decode(""), throwable);
                ErrorReportingHelper.report(StringDecoder.decode(""), throwable);
            }
        }
    };
}
