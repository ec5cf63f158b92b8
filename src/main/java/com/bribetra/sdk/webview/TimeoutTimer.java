package com.bribetra.sdk.webview;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.view2.ClickableDrawableView;

import decoder.StringDecoder;

public final class TimeoutTimer extends CountDownTimer {

	/**
	 * Condition évaluée pendant le décompte.
	 */
	Checker condition;

	/**
	 * Configuration fournissant les durées.
	 */
	private AdConfig2 request;

	/**
	 * Vue à activer à la fin du décompte.
	 */
	private ClickableDrawableView listener;

	/**
	 * Flag indiquant l'état du timer.
	 */
	public boolean finished = false;
	
	/**
	 * Constructeur interne
	 * 
	 * @param pRequest requête
	 * @param pListener vue à activer
	 * @param pCondition condition/circonstance
	 */
	private TimeoutTimer(AdConfig2 pRequest, ClickableDrawableView pListener, Checker pCondition) {
		super(pRequest.loadTime, 500L);
		this.request = pRequest;
		this.listener = pListener;
		this.condition = pCondition;
	}

	/**
	 * Constructeur
	 * 
	 * @param pRequest requête
	 * @param pListener vue à activer
	 * @param pCondition condition/circonstance
	 * @return l'objet créé, on ne invoque pas start() dessus
	 */
	public static TimeoutTimer create(AdConfig2 pRequest, ClickableDrawableView pListener, Checker pCondition) {
		return new TimeoutTimer(pRequest, pListener, pCondition);
	}

	/**
	 * Active la vue, une seule fois.
	 */
	private void finish() {
		if (!finished) {
			finished = true;
			this.listener.setEnabledState(true);
		}
	}

	/**
	 * @see android.os.CountDownTimer#onFinish()
	 */
	@Override
	public final void onFinish() {
		try {
			this.finish();
		} catch (Throwable e) {
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.INTERSTITIAL, e);
			Logger.error(StringDecoder.decode(""), e);
		}
	}

	/**
	 * @see android.os.CountDownTimer#onTick(long)
	 */
	@Override
	public final void onTick(long pRemainingMillisUntilFinished) {
		try {
			if (this.request.showTime != null) {
				long accumulated = this.request.loadTime - pRemainingMillisUntilFinished;
				if (accumulated >= this.request.showTime) {
					if (this.condition.check(true)) {
						// Condition remplie : on termine
						this.finish();
						// Annulation du minuteur via le thread principal
						new Handler(Looper.getMainLooper()).post(
								new Runnable() {
									@Override
									public final void run() {
										try {
											TimeoutTimer.this.cancel();
										} catch (Throwable e) {
											ErrorReportingHelper.report(
													StringDecoder.decode(""),
													AdFormat.INTERSTITIAL,
													e
											);
											Logger.error(StringDecoder.decode(""), e);
										}
									}
								}
						);
					}
				}
			}
		} catch (Throwable e) {
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.INTERSTITIAL, e);
			Logger.error(StringDecoder.decode(""), e);
		}
	}

}
