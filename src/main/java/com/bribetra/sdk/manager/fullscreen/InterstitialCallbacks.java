package com.bribetra.sdk.manager.fullscreen;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.util.ListenerUtils;
import com.bribetra.sdk.util.callback.Callback;

import java.util.HashSet;
import java.util.Set;

// The interstitial listeners: the app's, and the SDK's own (a pending interstitial); each event reaches both sets.
public final class InterstitialCallbacks implements ManagerListener {
    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final InterstitialCallbacks INSTANCE = new InterstitialCallbacks();

    /**
     * Sets, so adding the same listener twice has no effect.
     */
    public final Set<BribeTraInterstitialEventListener> listeners = new HashSet<>();
    public final Set<BribeTraInterstitialEventListener> internalListeners = new HashSet<>();

    public static InterstitialCallbacks getInstance() {
        return INSTANCE;
    }

    private void notifyAll(Callback<BribeTraInterstitialEventListener> call) {
        // The app's listeners are told before the SDK's own; only the first call is given the
        // "interstitial" tag.
        ListenerUtils.forEach("interstitial", this.listeners, call);
        ListenerUtils.forEach(this.internalListeners, call);
    }

    @Override
    public void onLoaded(boolean fromCache) {
        // fromCache is dropped; listeners only hear that an ad loaded.
        this.notifyAll(new Callback<BribeTraInterstitialEventListener>() {
            @Override
            public void call(BribeTraInterstitialEventListener target) {
                target.onAdLoaded();
            }
        });
    }

    @Override
    public void onError(boolean fromCache, AdResult result) {
        // Load and show failures both reach listeners as onError with the result's code.
        this.notifyError(result);
    }

    @Override
    public void onShowFailed(boolean fromCache, AdResult result) {
        this.notifyError(result);
    }

    @Override
    public boolean hasListener() {
        // True while either set holds a listener.
        return !this.listeners.isEmpty() || !this.internalListeners.isEmpty();
    }

    public void notifyError(final AdResult result) {
        this.notifyAll(new Callback<BribeTraInterstitialEventListener>() {
            @Override
            public void call(BribeTraInterstitialEventListener target) {
                target.onError(result.code);
            }
        });
    }

    public void notifyDismissed() {
        this.notifyAll(new Callback<BribeTraInterstitialEventListener>() {
            @Override
            public void call(BribeTraInterstitialEventListener target) {
                target.onAdDismissed();
            }
        });
    }

    /**
     * Holds the callbacks object but calls only the target; the Internal subclasses add nothing
     * but a distinct type.
     */
    public static class ClickNotifier implements Callback<BribeTraInterstitialEventListener> {
        final InterstitialCallbacks callbacks;

        public ClickNotifier(InterstitialCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void call(BribeTraInterstitialEventListener target) {
            target.onAdClicked();
        }
    }

    public static final class InternalClickNotifier extends ClickNotifier {
        public InternalClickNotifier(InterstitialCallbacks callbacks) {
            super(callbacks);
        }
    }

    public static class ShownNotifier implements Callback<BribeTraInterstitialEventListener> {
        final InterstitialCallbacks callbacks;

        public ShownNotifier(InterstitialCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void call(BribeTraInterstitialEventListener target) {
            target.onAdShown();
        }
    }

    public static final class InternalShownNotifier extends ShownNotifier {
        public InternalShownNotifier(InterstitialCallbacks callbacks) {
            super(callbacks);
        }
    }
}
