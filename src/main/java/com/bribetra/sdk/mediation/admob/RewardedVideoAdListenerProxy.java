/*
 * Relays rewarded video ad callbacks to several listeners: load success and failure go only to the
 * delegate, which is the most recently registered listener, while open, start, close, reward and
 * left-application events go to every listener in the set. Both fields change only under the lock
 * on the listener set. Each forwarding method catches any Throwable, logs it and reports it under
 * the rewarded format, so a failing listener never throws back into the caller.
 */
package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import decoding.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * Réimplémentation de {@link RewardedVideoAdListener} permettant de realyer les callback à plusieurs listeners.
 */
public final class RewardedVideoAdListenerProxy implements RewardedVideoAdListener {

	@Override
	public final void onRewardedVideoAdLoaded() {
		// A throw from the delegate is caught here, so the load callback never fails outward.
		try {
			if (this.delegate != null) {
				this.delegate.onRewardedVideoAdLoaded();
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	@Override
	public final void onRewardedVideoAdOpened() {
		try {
			synchronized (this.listeners) {
				// Iterating a copy lets a listener register or unregister from inside its callback
				// without a ConcurrentModificationException, since the lock is reentrant for the
				// same thread. If one listener throws, the remaining listeners miss this event.
				for (RewardedVideoAdListener l : new HashSet<RewardedVideoAdListener>(this.listeners)) {
					l.onRewardedVideoAdOpened();
				}
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	@Override
	public final void onRewardedVideoStarted() {
		try {
			synchronized (this.listeners) {
				for (RewardedVideoAdListener l : new HashSet<RewardedVideoAdListener>(this.listeners)) {
					l.onRewardedVideoStarted();
				}
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	@Override
	public final void onRewardedVideoAdClosed() {
		try {
			synchronized (this.listeners) {
				for (RewardedVideoAdListener l : new HashSet<RewardedVideoAdListener>(this.listeners)) {
					l.onRewardedVideoAdClosed();
				}
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	@Override
	public final void onRewarded(RewardItem rewardItem) {
		try {
			synchronized (this.listeners) {
				for (RewardedVideoAdListener l : new HashSet<RewardedVideoAdListener>(this.listeners)) {
					l.onRewarded(rewardItem);
				}
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	@Override
	public final void onRewardedVideoAdLeftApplication() {
		try {
			synchronized (this.listeners) {
				for (RewardedVideoAdListener l : new HashSet<RewardedVideoAdListener>(this.listeners)) {
					l.onRewardedVideoAdLeftApplication();
				}
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	/**
	 * The error code reaches only the delegate, unchanged.
	 */
	@Override
	public final void onRewardedVideoAdFailedToLoad(int i) {
		try {
			if (this.delegate != null) {
				this.delegate.onRewardedVideoAdFailedToLoad(i);
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.REWARDED, e);
		}
	}

	/**
	 * Completion is not forwarded to any listener.
	 */
	@Override
	public final void onRewardedVideoCompleted() {
		// nothing to do here
	}

	/**
	 * A duplicate is ignored by the set, but it still becomes the delegate. Registering A then B
	 * sends load events to B only, while A and B both receive opened.
	 */
	public final void registerListener(RewardedVideoAdListener l) {
		synchronized (this.listeners) {
			this.listeners.add(l);
			this.delegate = l;
		}
	}

	public final void unregisterListener(RewardedVideoAdListener l) {
		synchronized (this.listeners) {
			this.listeners.remove(l);
			// The delegate does not fall back to an earlier listener. After registering A and B
			// and removing B, load events are dropped until another registration.
			if (this.delegate == l) {
				this.delegate = null;
			}
		}
	}

	/**
	 * Le listener délégué, celui en charge de recevoir les callbacks de chargement (succès ou échec).
	 */
	private RewardedVideoAdListener delegate = null;
	/**
	 * Iteration order is unspecified, and membership depends on each listener's equals and
	 * hashCode.
	 */
	private Set<RewardedVideoAdListener> listeners = new HashSet<RewardedVideoAdListener>();

}
