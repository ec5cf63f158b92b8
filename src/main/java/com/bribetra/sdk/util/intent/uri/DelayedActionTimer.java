package com.bribetra.sdk.util.intent.uri;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.webview.Checker;

import strings.StringDecoder;

/**
 * Permet de gérer un compte à rebours au terme duquel le résultat du
 * contrôle est transmis au callback.
 */
public final class DelayedActionTimer {

	// region Champs privés
	private NetworkConfig ad = null;
	long durationMillis;
	AdFormat2 tracker = null;
	TickTimer timer = null;
	// endregion

	// region Champs publics
	public DelayedActionTimer.Callback callback = null;
	public Checker listener = null;
	// endregion

	// region État
	private boolean started = false;
	// endregion

	// region Types privés
	private final class TickTimer
			extends CountDownTimer {

		/**
		 * @param p_millisInFuture The number of millis in the future from
		 *                         the call to {@link #start()} until
		 *                         the countdown is done and {@link
		 *                         #onFinish()} is called.
		 */
		public TickTimer(final long p_millisInFuture) {
			super(p_millisInFuture,
					250L);
		}

		@Override
		public final void onFinish() {
			try {
				boolean v = DelayedActionTimer.this.listener.check(true);
				DelayedActionTimer.this.finish(v);
			} catch (final Throwable e) {
				Object[] logArgs = new Object[1];
				logArgs[0] = e;
				ErrorReportingHelper.report(
						StringDecoder.decode(""),
						AdFormat.BANNER,
						DelayedActionTimer.this.tracker.name(),
						e);
			}
		}

		@Override
		public final void onTick(final long p_millisUntilFinished) {
		}
	}
	// endregion

	// region Interface
	public interface Callback {

		/**
		 * Ce callback est exécuté à la fin du contrôle, avec son résultat.
		 */
		void onResult(final NetworkConfig p_ad,
					  final Boolean p_success);

	}
	// endregion

	// region Constructeurs
	public DelayedActionTimer(final NetworkConfig p_ad,
							  final AdFormat2 p_tracker,
							  final AdConfig2 p_adSettings,
							  final Checker p_listener) {
		// on mémorise les paramètres utiles:
		this.ad = p_ad;
		this.tracker = p_tracker;
		this.listener = p_listener;
		this.durationMillis = p_adSettings.expiryTime;

		// on crée et start le timer:
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public final void run() {
						try {
							// on crée le TickTimer:
							Object[] logArgs = new Object[1];
							logArgs[0]
									= DelayedActionTimer.this.durationMillis;

							DelayedActionTimer.this.timer = new TickTimer(
									DelayedActionTimer.this.durationMillis);
							DelayedActionTimer.this.timer.start();
						} catch (final Throwable e) {
							Logger.error(StringDecoder.decode(""),
									e);
						}
					}
				});
	}
	// endregion

	// region Méthodes publiques
	/**
	 * On annule un timer en période de fonctionnement.
	 */
	public final void cancelTimer() {
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					@Override
					public final void run() {
						try {
							if (DelayedActionTimer.this.timer != null) {
								DelayedActionTimer.this.timer.cancel();
								// cancel est inoffensif si le timer est déjà
								// terminé:
								DelayedActionTimer.this.timer = null;
							}
						} catch (final Throwable e) {
							Logger.error(StringDecoder.decode(""), e);
						}
					}
				});
	}

	/**
	 * Permet d'indiquer la fin de l'opération de contrôle de l'apparition de
	 * l'activité dédiée. Note: l'opération de contrôle ne peut être terminé
	 * qu'une seule fois.
	 *
	 * @return TRUE si nous pouvons traiter le résultat (et lancer le callback
	 * de résultat) ou FALSE si l'opération a déjà été réalisée.
	 */
	public final synchronized boolean finish(final boolean p_success) {
		// Note: cette méthode doit être synchronized pour assurer le single-
		// dispatch du Callback.

		if (this.started) {
			// déjà réalisé...
			return (false);
		}

		this.started = true;

		this.callback.onResult(this.ad, p_success);

		return (true);
	}

	// endregion

}
