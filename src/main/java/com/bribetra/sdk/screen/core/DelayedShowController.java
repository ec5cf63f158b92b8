/*
 * Decides when a placement is shown once playback starts. It shows at once for the immediate key,
 * after a countdown built from a parsed Duration, or on a matching click event or an expiry
 * callback. The constructor registers with the request only when expiry exceeds delay, and
 * onPlaying then picks the path. onEnded shows a placement that has a duration, cancelling its
 * countdown first. Every path ends in show, which hands the placement to the controller as ready.
 */
package com.bribetra.sdk.screen.core;

import android.os.CountDownTimer;

import com.bribetra.sdk.screen.Screen.PlacementController;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.duration.Duration;
import com.bribetra.sdk.event.ClickEvent;
import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Disposable;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.callback.ExpiryTimer;

import strings.StringDecoder;

/**
 * Permet de gérer un délai avant d’afficher un placement.
 */
public final class DelayedShowController implements AdRequest2.PlayerListener, Disposable {

    private ExpiryTimer taskQueue = null;
    private PlacementController controller = null;
    private Countdown timer = null;
    private long delay = 0L; // Délai pour afficher le placement
    private WebConfig placement; // Placement à afficher après le délai
    private String key; // key du placement
    private long expiry; // expiration du placement

	/**
	 * Memoized on first use, since key never changes after construction.
	 */
	private Boolean immediateKeyCached = null;
	private boolean isImmediateKey() {
		if (null == this.immediateKeyCached) {
			this.immediateKeyCached = StringDecoder.decode("").equals(this.key);
		}
		return this.immediateKeyCached;
	}

	/**
	 * Memoized result of whether Duration.parse finds a duration for this key and expiry.
	 */
	private Boolean existsCached = null;
	private boolean isCached() {
		if (null == this.existsCached) {
			this.existsCached = Duration.parse(this.key, this.expiry) != null;
		}
		return this.existsCached;
	}

	/**
	 * Pending placements have neither the immediate key nor a duration, so they wait for a
	 * matching click or the expiry callback.
	 */
	private boolean isPending() {
		return !this.isImmediateKey() && !this.isCached();
	}

    public DelayedShowController(
            AdRequest2 request,
            ExpiryTimer taskQueue,
            WebConfig placement,
            String key,
            long expiry,
            long delay,
            final PlacementController controller
    ) {
		this.placement = placement;
        this.key = key;
		this.expiry = expiry;
		this.delay = delay;
		this.taskQueue = taskQueue;
        this.controller = controller;

		// With expiry 5000 and delay 5000 nothing is registered, so none of the request callbacks
		// run.
		if (expiry > delay)
            request.addListener(this);

    }

	/** Méthode appelée pour afficher le placement.
	 */
	public void show() {
        this.controller.onAdReady(this.placement, true);
	}
      
    /**
     * Ticks every 250 ms are ignored; only the finish matters.
     */
    private final class Countdown extends CountDownTimer {

		@Override
		public void onFinish() {
			// Errors from show are logged and reported instead of being thrown out of the timer
			// callback.
			try {
                show();
			} catch (Throwable e) {
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT,e);
				Logger.error(StringDecoder.decode(""),e);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {}

        Countdown(long durationInMillis) {
            super(durationInMillis, 250L);
        }
        
    }

    @Override
    public void onEnded(AdRequest2 session) {
		// Cancelling first stops the countdown from calling show a second time.
		if (this.isCached()) {
            // annule le compte-à-rebours
            if (this.timer != null)
                this.timer.cancel();

            this.show();
		}
    }

    @Override
    public void onReady(AdRequest2 session) {
    }

    @Override
    public void onError(AdRequest2 session, PlayerError event) {
    }

    public void onClickEvent(ClickEvent w) {
		// A click event shows only a pending placement whose key equals this one.
		if (this.isPending() && w.key.equals(this.key)) {
            this.show();
		}
    }

	/**
	 * Lance le compte à rebours ou attend le déclenchement si besoin.
	 */
	@Override
	public void onPlaying() {
		// Clé d’affichage immédiat, on l’affiche directement
		if (this.isImmediateKey()) {
            this.show();
			return;
		}

		// Une durée existe pour cette clé, on lance le compte-à-rebours
		if (this.isCached()) {
			Duration d = Duration.parse(this.key, this.expiry);
			// A duration of 10000 ms with a delay of 3000 gives a 7000 ms countdown. With a delay
			// of at least the duration, no timer starts and only onEnded can show it.
			long mills = d.millis - this.delay;

			if (mills > 0L) {
				new StringBuilder(StringDecoder.decode("")).append(mills).append(StringDecoder.decode(""));

	            this.timer = new Countdown(mills);
	            this.timer.start();
			}
			return;
		}

		// On attend le déclenchement pour différer l’affichage du placement
		if (this.isPending()) {
			new StringBuilder(StringDecoder.decode("")).append(this.key).append(StringDecoder.decode(""));
			// The expiry listener is attached only when the key equals the decoded value. Other
			// pending keys can only be shown by a click event.
			if (StringDecoder.decode("").equals(this.key))
				this.taskQueue.setListener(this.taskCallback);
		}
	}

	/**
	 * Only a countdown started for a placement with a duration is cancelled here.
	 */
	@Override
	public void dispose() {
        // annule le compte-à-rebours
        if (this.isCached() && this.timer != null)
            this.timer.cancel();
    }

	/**
	 * Shows the placement when the task queue reports expiry.
	 */
	private ExpiryTimer.ExpiryListener taskCallback = new ExpiryTimer.ExpiryListener() {
        @Override
        public final void onExpired() {
            show();
        }
    };

}
