/*
 * Keeps one shared object that forwards rewarded ad events to the application's listener. Each
 * event is wrapped in a Callback and handed to ThreadUtil.dispatch with the listener read at that
 * moment. The package-private loaded and shown flags hold no logic here; RewardedMediationManager
 * resets and sets them to decide which callbacks to fire.
 */
package com.bribetra.sdk.manager.rewarded;

import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;

import decoder.StringDecoder;

/**
 * RewardedEventDispatcher Responsabilités :
 * - Dispatch des events concernant le Rewarded vers le listener de l'application
 */
public class RewardedEventDispatcher implements ManagerListener {

    private static RewardedEventDispatcher instance = null;

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static RewardedEventDispatcher getInstance() {
        if (RewardedEventDispatcher.instance == null) {
            synchronized (RewardedEventDispatcher.class) {
                if (RewardedEventDispatcher.instance == null) {
                    RewardedEventDispatcher.instance = new RewardedEventDispatcher();
                }
            }
        }
        return RewardedEventDispatcher.instance;
    }

    /**
     * Listener de l'application utilisé pour les callbacks
     */
    public BribeTraRewardedEventListener listener = null;

    /**
     * pour le suivi de l'état
     */
    boolean loaded = false;
    boolean shown = false;

    /**
     * Both load failures (through onError) and adapter errors from the mediation manager end here,
     * and only the numeric result.code reaches the app's onError.
     */
    public final void dispatchError(final AdResult result) {
        new StringBuilder(StringDecoder.decode("")).append(result.code);
        ThreadUtil.dispatch(this.listener, new Callback<BribeTraRewardedEventListener>() {
            @Override
            public final void call(BribeTraRewardedEventListener target) {
                target.onError(result.code);
            }
        });
    }

    /**
     * fromCache is ignored, so cached and fresh loads both report onAdFetched.
     */
    @Override
    public final void onLoaded(final boolean fromCache) {
        ThreadUtil.dispatch(this.listener, new Callback<BribeTraRewardedEventListener>() {
            @Override
            public final void call(BribeTraRewardedEventListener target) {
                target.onAdFetched();
            }
        });
    }

    @Override
    public final void onError(boolean fromCache, AdResult result) {
        this.dispatchError(result);
    }

    @Override
    public final boolean hasListener() {
        return this.listener != null;
    }

    /**
     * Show failures go through ShowErrorCallback, which receives this dispatcher and the full
     * result rather than just the code.
     */
    @Override
    public final void onShowFailed(final boolean fromCache, final AdResult result) {
        (new Object[1])[0] = result.code;
        ThreadUtil.dispatch(this.listener, new ShowErrorCallback(this, result));
    }
}
