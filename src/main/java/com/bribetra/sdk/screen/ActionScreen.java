package com.bribetra.sdk.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;

import com.bribetra.sdk.manager.tracking.TrackingUrlSender;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.duration.Duration;
import com.bribetra.sdk.screen.core.BaseScreen;
import com.bribetra.sdk.screen.core.ClickableSurface;
import com.bribetra.sdk.screen.core.MuteButton;
import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.AdState;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.config.EventScheduler;
import com.bribetra.sdk.config.error.ConfigErrorCode;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.event.ClickEvent;
import com.bribetra.sdk.i.request.RequestUtils;
import com.bribetra.sdk.util.AdResourceIndex;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.callback.NumberParser;

import decoder.StringDecoder;

/**
 * Écran de pub vidéo avec ouverture d'un lien au tap sur la vidéo.
 */
@SuppressLint("NewApi")
public final class ActionScreen extends BaseScreen implements ClickableSurface.OnSurfaceClickListener, MuteButton.MuteListener {

	private AdSource adData = null;

	private TrackingUrlSender eventTracker = null;
	private EventScheduler viewTracker = null;

	/**
	 * Enregistre l'écran comme listener des clics sur la vidéo.
	 */
	@Override
	public void initAdView(Context context, WebConfig webConfig) {
		super.initAdView(context, webConfig);
		this.layoutFactory.listeners.add(this);
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		super.saveState(savedInstanceState);
		savedInstanceState.putBoolean(StringDecoder.decode(""), this.eventTracker.enabled);
	}

	/**
	 * Déclenché lorsqu'un click est déclenché sur la vidéo.
	 *
	 * @param view La vue
	 */
	@Override
	public void onSurfaceClick(View view) {
		view.playSoundEffect(SoundEffectConstants.CLICK);

		if (!this.adSettings.isAvailable()) {
			return;
		}

		if (!this.adSettings.canLaunch()) {
			return;
		}

		this.adSettings.beforeLaunch();

		this.eventTracker.send(StringDecoder.decode(""), this.adData.getParamList(StringDecoder.decode("")), this.adData, this.adLoader.getPosition());

		try {
			Uri uri = Uri.parse(this.getAdData().getParam(StringDecoder.decode("")));

			Intent intent = new Intent(StringDecoder.decode(""), uri);
			this.activity.startActivity(intent);
		} catch (Exception e) {
			/* on fait silence sur l'erreur */
		}
		this.adSettings.afterLaunch();
	}

	@Override
	public void onEnded(AdRequest2 adRequest) {
		super.onEnded(adRequest);

		this.eventTracker.sendForImpression(this.getAdData(), ClickEvent.COMPLETE, adRequest.getPosition());
		this.renderer.onClickEvent(ClickEvent.COMPLETE);

		if (this.getAdData().getParam(StringDecoder.decode("")) == null) {
			this.close();
		}
	}

	@Override
	public void onError(AdRequest2 adRequest, PlayerError error) {
		super.onError(adRequest, error);

		boolean shouldAlertDurationFailure = (error.state != AdState.COMPLETED) && (error.position < (this.ad.price * NumberParser.parseLong(this.adData)));
		if (shouldAlertDurationFailure) {
			this.eventTracker.sendForEvent(
				this.adData,
				ConfigErrorCode.PLAYBACK_ERROR,
				adRequest.getPosition()
			);
		}
	}

	@Override
	public void onAdReady(WebConfig webConfig, Boolean ready) {
		if (!this.eventTracker.enabled) {
			this.eventTracker.enabled = true;
			this.eventTracker.send(
				StringDecoder.decode(""),
				this.getAdData().getParamList(StringDecoder.decode("")),
				this.getAdData(),
				null
			);
		}

		super.onAdReady(webConfig, ready);
	}

	@Override
	public void onMuteChanged(boolean muted, boolean fromAdChoices) {
		if (!fromAdChoices) {
			ClickEvent event;
			if (muted) {
				event = ClickEvent.MUTE;
			} else {
				event = ClickEvent.UNMUTE;
			}

			this.eventTracker.sendForImpression(this.adData, event, this.adLoader.getPosition());
		}
	}

	@Override
	public boolean setupComponents(Context context, Bundle savedInstanceState) {
		boolean result = super.setupComponents(context, savedInstanceState);

		this.muteButton.listeners.add(this);

		boolean viewLoopStarted = false;
		boolean clickObserved = false;
		Long minPosition = null;

		if (savedInstanceState != null) {
			minPosition = savedInstanceState.getLong(StringDecoder.decode(""));
			viewLoopStarted = savedInstanceState.getBoolean(StringDecoder.decode(""));
			clickObserved = savedInstanceState.getBoolean(StringDecoder.decode(""));
		}

		this.eventTracker = new TrackingUrlSender(viewLoopStarted, clickObserved);
		try {
			this.viewTracker = new EventScheduler(
				this.adLoader,
				this.renderer,
				this.eventTracker,
				this.getAdData(),
				minPosition
			);
		} catch (ResponseException e) {
			this.eventTracker.sendForEvent(this.getAdData(), e.errorCode, null);
			return false;
		}

		return result;
	}

	@Override
	protected void onEnded() {
		super.onEnded();

		if (this.timeTracker == null) {
			return;
		}

		if (!this.timeTracker.isViewedLongEnough()) {
			long viewTimeout = this.getViewTimeout();
			boolean result = this.adData.getParam(StringDecoder.decode("")) != null
				&& this.adLoader.getState() == AdState.PLAYING
				&& this.adLoader.getPosition() > viewTimeout;

			if (result) {
				this.eventTracker.sendForImpression(this.adData, ClickEvent.CLOSED_AFTER_MIN_DISPLAY, this.adLoader.getPosition());
				this.renderer.onClickEvent(ClickEvent.CLOSED_AFTER_MIN_DISPLAY);
			} else {
				this.eventTracker.sendForImpression(this.adData, ClickEvent.CLOSED, this.adLoader.getPosition());
				this.renderer.onClickEvent(ClickEvent.CLOSED);
			}
		}
	}

	@Override
	public AdSource getAdData() {
		if (this.adData == null) {
			this.adData = AdResourceIndex.find(this.webConfig, RequestType.VIDEO);
		}

		return this.adData;
	}

	@Override
	public String getPlacementId() {
		return this.webConfig.url;
	}

	@Override
	public Uri getAdUri() {
		AdSource adData = this.getAdData();

		String adUri = "";
		if (adData.hasUrl()) {
			adUri = StringDecoder.decode("") + ContextHolder.getContext().getFileStreamPath(AdStreams.getFileName(adData)).getAbsolutePath();
		} else {
			adUri = adData.getPayload();
		}

		return Uri.parse(adUri);
	}

	@Override
	public Uri getThumbnailUri() {
		AdSource adData = this.getAdData();
		return RequestUtils.toUri(adData);
	}

	@Override
	public long getDuration() {
		return NumberParser.parseLong(this.adData);
	}

	@Override
	public long getViewTimeout() {
		String[] candidates = new String[] {
			this.adData.getParam(StringDecoder.decode("")),
			this.webConfig.minDisplayDuration
		};
		String value = null;
		// la dernière valeur non nulle est retenue
		for (String candidate : candidates) {
			if (candidate != null) {
				value = candidate;
			}
		}
		return value != null
			? Duration.parse(value, NumberParser.parseLong(this.adData)).millis
			: 0L;
	}

}
