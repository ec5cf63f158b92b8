/*
 * Receives Unity Ads callbacks through the one instance each provider holds and routes each to the
 * registered wrapper whose placement id matches. Wrappers are added when an ad loads and removed
 * when it is destroyed, and the set is read and changed only under a lock on the class object.
 * Events that name a placement go to one matching wrapper, while SDK errors fan out to every
 * registered wrapper as show failures. Each Unity callback catches any Throwable, logs it and
 * reports it, so its exceptions do not propagate back into the Unity SDK.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationAdWrapper;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import obfuscation.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class UnityAdsListener implements IUnityAdsExtendedListener {

    /**
     * If two registered wrappers carry the same placement id, lookups return whichever one the set
     * iterates to first.
     */
    private Set<MediationAdWrapper> listeners = new HashSet<>();

    private MediationAdWrapper findByPlacementId(String placementId) {
        // A null placement matches nothing and returns before taking the lock.
        if (placementId == null) {
            return null;
        }
        try {
            // The lock is the class object, so it is shared by every listener instance, not only
            // this one.
            synchronized (UnityAdsListener.class) {
                for (MediationAdWrapper wrapper : this.listeners) {
                    if (placementId.equals(wrapper.placement)) {
                        return wrapper;
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
            return null;
        }
    }

    public final void addListener(MediationAdWrapper wrapper) {
        synchronized (UnityAdsListener.class) {
            this.listeners.add(wrapper);
        }
    }

    public final void checkPlacementState(String placementId) {
        try {
            MediationAdWrapper wrapper = this.findByPlacementId(placementId);
            if (wrapper == null) {
                return;
            }
            // The wrapper's network is cast to UnityAdsCallbacks to ask whether its ad has
            // finished; a finished ad gets no further callbacks.
            if (((UnityAdsCallbacks) wrapper.network).isFinished()) {
                return;
            } // Verify if we receive some event after having finished the network lifecycle.
            // The state is read back from Unity here rather than taken from a callback, which is
            // why the state-change handler ignores its state arguments.
            UnityAds.PlacementState placementState = UnityAds.getPlacementState(placementId);
            if (placementState == null) {
                return;
            }
            AdError2.ErrorType errorType;
            // Only NO_FILL and DISABLED end the load, both reported as NO_FILL; any other state,
            // such as READY, returns without a callback so the ad waits for onUnityAdsReady.
            switch (placementState) {
                case NO_FILL:
                case DISABLED:
                    errorType = AdError2.ErrorType.NO_FILL;
                    break;
                default:
                    return;
            }
            wrapper.onFailed(new AdError2(wrapper.network, errorType));
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
            return;
        }
    }

    public final void removeListener(MediationAdWrapper wrapper) {
        synchronized (UnityAdsListener.class) {
            this.listeners.remove(wrapper);
        }
    }

    @Override
    public void onUnityAdsClick(String s) {
        try {
            MediationAdWrapper wrapper = this.findByPlacementId(s);
            if (wrapper != null) {
                wrapper.onClicked();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        try {
            // INTERNAL_ERROR is the default, so any error value not listed below is still
            // reported, as an internal error.
            AdError2.ErrorType errorType = AdError2.ErrorType.INTERNAL_ERROR;
            switch (unityAdsError) {
                case NOT_INITIALIZED:
                case INVALID_ARGUMENT:
                    errorType = AdError2.ErrorType.INTEGRATION_ERROR;
                    break;
                case INIT_SANITY_CHECK_FAIL:
                case AD_BLOCKER_DETECTED:
                case FILE_IO_ERROR:
                case DEVICE_ID_ERROR:
                case SHOW_ERROR:
                case INITIALIZE_FAILED:
                case INTERNAL_ERROR:
                case VIDEO_PLAYER_ERROR:
                    errorType = AdError2.ErrorType.INTERNAL_ERROR;
                    break;
            }
            // Errors carry no placement id, so every registered wrapper receives a show failure,
            // including wrappers that are not showing.
            synchronized (UnityAdsListener.class) {
                for (MediationAdWrapper wrapper : this.listeners) {
                    // Message is the error's enum name, a decoded separator, then Unity's own
                    // message text.
                    String fullMessage = unityAdsError.name() + StringDecoder.decode("") + message;
                    wrapper.onFailedToShow(new AdError2(wrapper.network, errorType, fullMessage));
                }
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
            return;
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
        try {
            MediationAdWrapper wrapper = this.findByPlacementId(placementId);
            if (wrapper == null) {
                return;
            }
            // A completed view triggers onCompleted before onHidden; any other finish state, such
            // as skipped, only reports hidden.
            if (state == UnityAds.FinishState.COMPLETED) {
                wrapper.onCompleted();
            }
            wrapper.onHidden();
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
        // Both state arguments are ignored; checkPlacementState queries Unity for the current
        // state and does its own error handling.
        this.checkPlacementState(s);
    }

    @Override
    public void onUnityAdsReady(String s) {
        try {
            MediationAdWrapper wrapper = this.findByPlacementId(s);
            if (wrapper == null) {
                return;
            }
            // Signals that the matching placement is loaded and can be shown.
            wrapper.onCached();
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        try {
            MediationAdWrapper wrapper = this.findByPlacementId(s);
            if (wrapper == null) {
                return;
            }
            // Unity has started playing the placement, so the wrapper reports it as shown.
            wrapper.onShown();
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

}
