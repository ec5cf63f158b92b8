/*
 * Serializes use of the Vungle SDK for the adapters of one provider and starts the SDK lazily on
 * the first registration or load. Until the init callback succeeds, listeners and placement ids
 * wait in pending sets. onSuccess moves the listeners to the active set and loads each queued
 * placement. Load results from the SDK go to every active listener. All state is guarded by the
 * loader's monitor, which the callbacks also take.
 */
package com.bribetra.sdk.mediation.vungle;

import android.content.Context;

import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VungleLoader {

    private Context context = null;
    private VungleConfig config = null;
    /**
     * Filled only before the SDK has started; the HashSet drops duplicate ids, so a placement
     * requested twice before start loads once.
     */
    private Set<String> pendingPlacements = new HashSet<>();
    private Set<VungleFullscreenAd> pendingListeners = new HashSet<>();
    private Set<VungleFullscreenAd> activeListeners = new HashSet<>();
    private boolean initInProgress = false;
    boolean initialized = false;
    private final InitCallback initCallback = new InitCallback() {
        @Override
        public final void onSuccess() {
            try {
                synchronized (VungleLoader.this) {
                    VungleLoader.this.initialized = true;
                    VungleLoader.this.initInProgress = false;

                    // Flush the listeners and placements queued while the SDK was initializing
                    for (Iterator<VungleFullscreenAd> it = VungleLoader.this.pendingListeners.iterator(); it.hasNext(); ) {
                        VungleFullscreenAd listener = it.next();
                        VungleLoader.this.activeListeners.add(listener);
                        it.remove();
                    }

                    // This runs after initialized is set, so loadPlacement calls Vungle.loadAd
                    // directly and does not queue again into the set being iterated.
                    for (Iterator<String> it = VungleLoader.this.pendingPlacements.iterator(); it.hasNext(); ) {
                        String pid = it.next();
                        VungleLoader.this.loadPlacement(pid);
                        it.remove();
                    }
                }
            } catch (Throwable th) {
                ErrorReportingHelper.report(StringDecoder.decode(""), th);
            }
        }

        @Override
        public final void onError(Throwable exception) {
            try {
                synchronized (VungleLoader.this) {
                    // The next load starts the SDK again; each placement queued for this start fails now
                    VungleLoader.this.initInProgress = false;
                    // The copy is iterated because the set is cleared next. Each queued placement
                    // is reported to each waiting listener, so two placements and three listeners
                    // give six error calls. The listeners stay pending and move to the active set
                    // if a later start succeeds.
                    Set<String> placements = new HashSet<>(VungleLoader.this.pendingPlacements);
                    VungleLoader.this.pendingPlacements.clear();
                    for (String pid : placements) {
                        for (VungleFullscreenAd listener : new HashSet<>(VungleLoader.this.pendingListeners)) {
                            listener.loadCallback.onError(pid, exception);
                        }
                    }
                }
            } catch (Throwable th) {
                ErrorReportingHelper.report(StringDecoder.decode(""), th);
            }
        }

        @Override
        public final void onAutoCacheAdAvailable(String placementReferenceId) {
            // do nothing
        }
    };
    AdDisplayMode consentStatus;
    final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public final void onAdLoad(String placementId) {
            try {
                synchronized (VungleLoader.this) {
                    // A copy is iterated so that a listener which unregisters during its callback
                    // does not break the loop on the live set.
                    for (VungleFullscreenAd listener : new HashSet<>(VungleLoader.this.activeListeners)) {
                        listener.loadCallback.onAdLoad(placementId);
                    }
                }
            } catch (Throwable th) {
                // Failures thrown by listeners are logged and reported here and never reach the
                // SDK.
                Logger.error(StringDecoder.decode(""), th);
                ErrorReportingHelper.report(StringDecoder.decode(""), th);
            }
        }

        @Override
        public final void onError(String id, Throwable exception) {
            try {
                synchronized (VungleLoader.this) {
                    for (VungleFullscreenAd listener : new HashSet<>(VungleLoader.this.activeListeners)) {
                        listener.loadCallback.onError(id, exception);
                    }
                }
            } catch (Throwable th) {
                Logger.error(StringDecoder.decode(""), th);
                ErrorReportingHelper.report(StringDecoder.decode(""), th);
            }
        }
    };

    public VungleLoader(Context context, VungleConfig config) {
        this.context = context;
        this.config = config;
    }

    private synchronized void initVungle() {
        // Checking both flags keeps a start that is under way or already done from running twice;
        // consent is pushed right after Vungle.init so the stored status applies to this start.
        if (!this.initialized && !this.initInProgress) {
            this.initInProgress = true;
            Vungle.init(this.config.appId, this.context, this.initCallback);
            updateConsent();
        }
    }

    final void updateConsent() {
        // For null or any other status nothing is sent, and the SDK's own consent state stays as
        // it is.
        if (this.consentStatus == AdDisplayMode.ACCEPTED) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, StringDecoder.decode(""));
        } else if (this.consentStatus == AdDisplayMode.DECLINED) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, StringDecoder.decode(""));
        }
    }

    public final synchronized void registerListener(VungleFullscreenAd listener) {
        // After start the listener joins the active set directly; before it, the call starts the
        // SDK if needed and holds the listener until onSuccess.
        if (this.initialized) {
            this.activeListeners.add(listener);
        } else {
            initVungle();
            this.pendingListeners.add(listener);
        }
    }

    public final synchronized void loadPlacement(String placementId) {
        if (this.initialized) {
            Vungle.loadAd(placementId, this.loadCallback);
        } else {
            initVungle();
            this.pendingPlacements.add(placementId);
        }
    }

    public final synchronized void unregisterListener(VungleFullscreenAd listener) {
        // Removing an absent listener does nothing, so this works whether the listener was
        // registered before or after start.
        this.pendingListeners.remove(listener);
        if (this.initialized) {
            this.activeListeners.remove(listener);
        }
    }
}
