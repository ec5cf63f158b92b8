package com.bribetra.sdk.screen.core;

import android.os.CountDownTimer;

import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.util.Disposable;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.view2.ClickableDrawableView;

import decoder.StringDecoder;

/**
 * Active la vue cliquable lorsque, pendant la lecture, la position de la vidéo s'écarte
 * de la progression attendue d'au moins un certain seuil.
 */
public final class ViewTimeTracker extends CountDownTimer implements AdRequest2.PlayerListener, Disposable {

	private ClickableDrawableView listener = null;
	private AdRequest2 adLoader = null;
	private long threshold;
	private Long elapsedMs;
	private Long lastPosition = null;

	/**
	 * Constructeur.
	 *
	 * @param adLoader L'objet AdLoader
	 * @param listener Le listener
	 * @param threshold Le seuil au delà duquel un callback est déclenché.
	 */
	public ViewTimeTracker(AdRequest2 adLoader, ClickableDrawableView listener, long threshold) {
		super(Integer.MAX_VALUE, 1000L);
		this.listener = listener;
		this.adLoader = adLoader;
		this.threshold = threshold;
		this.adLoader.addListener(this);
	}

	@Override
	public void dispose() {
		this.cancel();
	}

	@Override
	public void onEnded(AdRequest2 adRequest) {
		this.cancel();
	}

	@Override
	public void onError(AdRequest2 adRequest, PlayerError error) {
		this.cancel();
	}

	@Override
	public void onReady(AdRequest2 adRequest) {}

	/**
	 * @return true si la vidéo est en lecture et que l'écart mesuré dépasse le seuil.
	 */
	public boolean isViewedLongEnough() {
		if (this.elapsedMs == null) {
			return false;
		}
		if (!this.adLoader.isPlaying()) {
			return false;
		}

		return (this.elapsedMs > this.threshold);
	}

	@Override
	public void onPlaying() {
		this.start();
	}

	@Override
	public void onFinish() {}

	@Override
	public void onTick(long millisUntilFinished) {
		try {
			if (this.lastPosition != null && this.adLoader.isPlaying()) {
				this.elapsedMs = (this.elapsedMs == null ? 0L : this.elapsedMs) + Math.abs((this.adLoader.getPosition() - 1000 - this.lastPosition));

				if (this.isViewedLongEnough()) {
					this.listener.setEnabledState(true);
				}
			}
			this.lastPosition = this.adLoader.isPlaying() ? this.adLoader.getPosition() : null;
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
		}
	}

}
