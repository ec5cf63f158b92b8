package com.bribetra.sdk.screen.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.screen.Screen;
import com.bribetra.sdk.session.AdRequest2;
import com.bribetra.sdk.session.AdState;
import com.bribetra.sdk.session.PlayerConfig;
import com.bribetra.sdk.session.PlayerError;
import com.bribetra.sdk.session.PlayerFactory;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.callback.ExpiryTimer;
import com.bribetra.sdk.util.callback.NumberParser;
import com.bribetra.sdk.view2.ClickableDrawableView;

import decoder.StringDecoder;

@TargetApi(14)
public abstract class BaseScreen extends Screen implements Screen.PlacementController, AdRequest2.PlayerListener, ExpiryTimer.ExpiryListener {

    public ClickableSurface layoutFactory = null;

    public AdRequest2 adLoader = null;
    public MuteButton muteButton = null;
    private ExpiryTimer progressTracker = null;
    public DelayedShowController renderer = null;
    public ViewTimeTracker timeTracker = null;

    private long lastPosition = 0;

    @Override
    public View createView(Activity activity, Bundle savedInstanceState, WebConfig webConfig, AdConfig2 ad) {
        this.initAdView(activity, webConfig);

        View result = super.createView(activity, savedInstanceState, webConfig, ad);

        if (this.setupComponents(activity, savedInstanceState)) {
            boolean isReady = false;
            boolean muted = this.ad.isVisible;

            Long startPosition = null;

            if (savedInstanceState != null) {
                isReady = savedInstanceState.getBoolean(StringDecoder.decode(""));
                muted = savedInstanceState.getBoolean(StringDecoder.decode(""));

                startPosition = savedInstanceState.getLong(StringDecoder.decode(""));
            }

            if (!isReady) {
                adLoader.setSource(this.getAdUri());

                if (startPosition != null) {
                    adLoader.seekTo(startPosition);
                }
            }

            muteButton.setMuted(muted, true);
        }

        // ajoute le bouton de mute en haut à droite de la vue
        RelativeLayout layout = new RelativeLayout(this.layoutFactory.context);
        ImageButton button = this.muteButton.getButton();
        if (button != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(button, params);
        }
        this.drawableView.addView(layout, 1);

        return result;
    }

    public void initAdView(Context context, WebConfig webConfig) {
        this.layoutFactory = new ClickableSurface(context, webConfig);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        // mise à jour de la position max
        long videoPosition = adLoader.getPosition();
        if (videoPosition > lastPosition) {
            lastPosition = videoPosition;
        }

        savedInstanceState.putBoolean(StringDecoder.decode(""), this.muteButton.muted);
        savedInstanceState.putBoolean(StringDecoder.decode(""), this.adLoader.getState() == AdState.COMPLETED);
        savedInstanceState.putLong(StringDecoder.decode(""), videoPosition);
        savedInstanceState.putLong(StringDecoder.decode(""), lastPosition);
    }

    /**
     * Déclenché à la fin de la lecture de la vidéo.
     *
     * @param adRequest L'objet AdLoader
     */
    @Override
    public void onEnded(AdRequest2 adRequest) {
        this.drawableView.setEnabledState(true);
    }

    /**
     * Déclenché lorsqu'une erreur est levée par la vidéo.
     *
     * @param adRequest L'objet AdLoader.
     */
    @Override
    public void onError(AdRequest2 adRequest, PlayerError error) {
        this.drawableView.setEnabledState(true);

        if (this.sdkConfig.debugMode) {
            ErrorReportingHelper.report(
                    error,
                    this.getThumbnailUri(),
                    AdFormat.INTERSTITIAL,
                    null,
                    null
            );
        }
    }

    @Override
    public final void onReady(AdRequest2 adRequest) {}

    @Override
    public final void onPlaying() {}

    /**
     * Déclenché lorsque l'annonce est prête.
     *
     * @param webConfig Le webconfig de l'annonce.
     * @param ready     Si l'annonce est prête.
     */
    @Override
    public void onAdReady(WebConfig webConfig, Boolean ready) {
        this.placementController.onAdReady(webConfig, ready);
    }

    @Override
    public final void setReady(boolean ready) {
        // la valeur reçue est ignorée
        this.ready = false;
    }

    @Override
    public final void pause() {
        super.pause();
        this.adLoader.pause();
    }

    @Override
    public final void resume() {
        super.resume();
        this.adLoader.play();
    }

    public boolean setupComponents(Context context, Bundle savedInstanceState) {
        this.adLoader = new PlayerFactory(new PlayerConfig(this.ad)).createPlayer(context);
        this.muteButton = new MuteButton(context, this.adLoader);
        this.progressTracker = new ExpiryTimer(this.adLoader, this.drawableView, this.getViewTimeout());
        this.timeTracker = new ViewTimeTracker(this.adLoader, this.drawableView, this.ad.expiryTime);
        this.renderer = new DelayedShowController(this.adLoader, this.progressTracker, this.webConfig, this.getPlacementId(), this.getDuration(), lastPosition, this);

        this.adLoader.addListener(this);
        this.progressTracker.setListener(this);

        this.adLoader.setSurfaceView(this.layoutFactory.getSurfaceView());
        return true;
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        this.lastPosition = savedInstanceState.getLong(StringDecoder.decode(""));
        if (savedInstanceState.getBoolean(StringDecoder.decode(""))) {
            this.setActive(false);
        }
    }

    /**
     * Retourne l'objet représentant la vidéo.
     *
     * @return La vidéo.
     */
    public abstract AdSource getAdData();

    /**
     * Retourne la chaine de caractères du placement courant.
     */
    public abstract String getPlacementId();

    /**
     * Retourne l'uri de la vidéo.
     */
    public abstract Uri getAdUri();

    public Uri getThumbnailUri() {
        return this.getAdUri();
    }

    /**
     * Retourne la durée de la vidéo.
     */
    public abstract long getDuration();

    /**
     * Retourne la durée de visionnage passée au minuteur d'expiration.
     */
    public abstract long getViewTimeout();

    @Override
    public final void destroy() {
        this.renderer.dispose();
        this.adLoader.release();
        this.progressTracker.dispose();
        this.layoutFactory.dispose();
    }

    @Override
    protected final ClickableDrawableView buildEventData() {
        ClickableDrawableView result = super.buildEventData();

        AdSource adData = this.getAdData();
        Double aspectRatio = null;
        if (adData != null) {
            aspectRatio = (double) NumberParser.parseInt(adData) / (double) NumberParser.parseIntValue(adData);
        }
        result.setAspectRatio(aspectRatio);

        return result;
    }

    @Override
    protected final View createContentView() {
        return this.layoutFactory.getSurfaceView();
    }

    @Override
    protected final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public final void onExpired() {}

}
