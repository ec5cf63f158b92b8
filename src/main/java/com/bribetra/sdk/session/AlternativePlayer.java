/*
 * Plays one media URI through an ExoPlayer SimpleExoPlayer and turns its callbacks into the
 * AdState progression kept by BasePlayer. setSource moves IDLE to LOADING and prepares an
 * extractor source. The first video input format then moves LOADING to LOADED. The player reaching
 * STATE_READY moves LOADED to READY, and on to PLAYING if playback was already requested. play,
 * pause and seekTo forward to the player and are ignored once the state is final, while
 * STATE_ENDED and player errors are routed to onEnded and notifyError.
 */
package com.bribetra.sdk.session;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.SurfaceView;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import decoder.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class AlternativePlayer extends BasePlayer
        implements AdRequest2, ExoPlayer.EventListener, VideoRendererEventListener {

    /**
     * Crée si possible un nouveau {@link DefaultTrackSelector}.
     *
     * @return le selecteur crée ou {@code null} sinon.
     */
    private static TrackSelector createTrackSelector() {
        // The handler is bound to the main looper, so anything the track selector posts through it
        // runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The constructor is looked up by reflection so a Handler can be passed where
            // DefaultTrackSelector declares such a constructor. Any lookup or invocation failure
            // yields null, including IllegalAccessException from a non-public constructor.
            Constructor<DefaultTrackSelector> constructor = DefaultTrackSelector.class.getDeclaredConstructor(
                    Handler.class
            );
            return constructor.newInstance(handler);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException ignored) {
            return null;
        }
    }

    /**
     * Constructeur.
     */
    public AlternativePlayer(Context context) {
        super(context);
        // A null result from createTrackSelector is the only case in which the no-argument
        // DefaultTrackSelector is used.
        TrackSelector trackSelector = createTrackSelector();
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector();
        }
        LoadControl loadControl = new DefaultLoadControl();
        // The null initializer on the player field runs before this constructor body, even though
        // it appears later in the file, so the instance built here is not overwritten.
        this.player = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector, loadControl);
        // Both registrations drive the state machine: onPlayerStateChanged and onPlayerError come
        // from the player listener, and onVideoInputFormatChanged comes from the video listener.
        this.player.addListener(this);
        this.player.setVideoDebugListener(this);
    }

    private SimpleExoPlayer player = null;

    /**
     * Kept only so it can be attached to PlayerError reports.
     */
    private Uri sourceName = null;

    @Override
    public final void setVolume(float volume) {
        this.player.setVolume(volume);
    }

    @Override
    public final void seekTo(final long pos) {
        if (this.state.isFinal) return;
        this.player.seekTo(pos);
    }

    @Override
    public final void setSource(final Uri source) {
        // A source is accepted only while IDLE; reset returns the player to IDLE, except from
        // ERROR, so another source can be set.
        if (this.state != AdState.IDLE) return;

        // The state becomes LOADING before prepare is called, so the later format callback finds
        // the state it expects.
        this.onLoading();

        this.sourceName = source;

        String scheme = source.getScheme();

        DataSource.Factory dataSourceFactory;
        // When the URI scheme equals the decoded constant, media is read through
        // FileDataSourceFactory; any other scheme goes through an HTTP data source whose user
        // agent is built from the context. getScheme returns null for a URI without a scheme, and
        // this call then throws after the state is already LOADING.
        if (scheme.equals(StringDecoder.decode(""))) {
            dataSourceFactory = new FileDataSourceFactory();
        } else {
            final String userAgent = Util.getUserAgent(this.context, StringDecoder.decode(""));
            dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        }
        // Conversion de la source en MediaSource
        MediaSource mediaSource = new ExtractorMediaSource(
                source,
                dataSourceFactory,
                new DefaultExtractorsFactory(),
                null,
                null
        );
        // With resetPosition and resetState both true, playback starts at the beginning of the new
        // source. The ExtractorMediaSource gets no event handler, so load failures reach this
        // class only through onPlayerError.
        this.player.prepare(mediaSource, true, true);
    }

    @Override
    public final void setSurfaceView(SurfaceView surfaceView) {
        this.player.setVideoSurfaceView(surfaceView);
    }

    @Override
    protected final void setSurface(Surface Surface) {
        // BasePlayer calls this with the Surface it built from a TextureView, or with null to
        // detach rendering.
        this.player.setVideoSurface(Surface);
    }

    @Override
    public final void release() {
        super.release();

        this.player.removeListener(this);
        // The base release runs first because it may call setSurface(null), which still needs a
        // live player.
        this.player.release();
    }

    @Override
    public final void reset() {
        super.reset();
        // Playback is no longer requested, but nothing is re-prepared; a new load needs another
        // setSource call.
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final int getVideoWidth() {
        // Retourne la largeur de la video
        if (this.state != AdState.READY && this.state != AdState.PLAYING && this.state != AdState.COMPLETED)
            return 0;
        Format format = this.player.getVideoFormat();
        // Outside READY, PLAYING and COMPLETED the width is reported as 0. Otherwise the width is
        // scaled by the pixel aspect ratio and floored: a width of 720 with ratio 1.333 gives
        // 959.76, which is reported as 959.
        return (int) Math.floor(format.width * format.pixelWidthHeightRatio);
    }

    @Override
    public final int getVideoHeight() {
        // Retourne la hauteur de la video
        if (this.state != AdState.READY && this.state != AdState.PLAYING && this.state != AdState.COMPLETED) return 0;
        Format format = this.player.getVideoFormat();
        // Unlike the width, the height is the raw format height with no aspect scaling.
        return format.height;
    }

    @Override
    public final String getPlayerName() {
        return StringDecoder.decode("");
    }

    @Override
    public final void play() {
        if (this.state.isFinal) return;
        // playWhenReady is set even before READY. In that case onPlaying does nothing, and
        // updateReadyState later reads getPlayWhenReady to move to PLAYING once the player is
        // ready.
        this.player.setPlayWhenReady(true);
        this.onPlaying();
    }

    @Override
    public final void pause() {
        if (this.state.isFinal) return;
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final boolean isPlaying() {
        if (this.state == AdState.PLAYING) {
            // pause only clears playWhenReady and leaves the state at PLAYING, so this flag is
            // what tells a paused player from a playing one.
            return this.player.getPlayWhenReady();
        } else {
            return false;
        }
    }

    @Override
    public final long getPosition() {
        if (this.state == AdState.PLAYING) {
            return this.player.getCurrentPosition();
        } else if (this.state == AdState.COMPLETED) {
            // COMPLETED reports the full duration, so position equals length after the end; every
            // other state, READY included, reports 0.
            return this.player.getDuration();
        }
        return 0;
    }

    @Override
    public final void onDroppedFrames(int count, long elapsedMs) {
        // Intentionnellement vide
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Intentionnellement vide
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Intentionnellement vide
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        // PlayerError carries this player, the source URI and the library error. Anything thrown
        // while building or dispatching it is logged and reported, not rethrown into the player
        // callback.
        try {
            final PlayerError e = new PlayerError(
                    this,
                    this.sourceName,
                    error
            );
            this.notifyError(e);
        } catch (Throwable e1) {
            Logger.e(StringDecoder.decode(""), e1);
            ErrorReportingHelper.report(StringDecoder.decode(""), e1);
        }
    }

    /**
     * Met à jour l'état prêt du player.
     */
    private void updateReadyState() {
        // READY needs two things: the video format must have moved the state to LOADED, and the
        // player must report STATE_READY. Whichever comes second triggers the transition. For
        // example, if STATE_READY arrives while still LOADING this returns at once, and the later
        // format callback calls it again and finds STATE_READY.
        if (this.state != AdState.LOADED) return;
        int state = this.player.getPlaybackState();
        if (state == ExoPlayer.STATE_READY) {
            this.onReady();
            // This covers play having been called before the player was ready.
            if (this.player.getPlayWhenReady()) {
                this.onPlaying();
            }
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            if (playbackState == ExoPlayer.STATE_READY) {
                this.updateReadyState();
            }
            // STATE_ENDED becomes COMPLETED through onEnded unless the state is already final;
            // other playback states cause no transition.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                this.onEnded();
            }
        } catch (Throwable e) {
            // A failure during the transition is logged and reported, and the state is left as it
            // was.
            Logger.e(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public final void onPositionDiscontinuity() {
        // Intentionnellement vide
    }

    @Override
    public final void onRenderedFirstFrame(Surface Surface) {
        // Intentionnellement vide
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        // Intentionnellement vide
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Intentionnellement vide
    }

    @Override
    public final void onVideoDecoderInitialized(
            String decoderName,
            long initializedTimestampMs,
            long initializationDurationMs
    ) {
        // Intentionnellement vide
    }

    @Override
    public final void onVideoDisabled(DecoderCounters counters) {
        // Intentionnellement vide
    }

    @Override
    public final void onVideoEnabled(DecoderCounters counters) {
        // Intentionnellement vide
    }

    @Override
    public final void onVideoInputFormatChanged(Format format) {
        try {
            // Only a video format seen while LOADING counts; later format changes are ignored
            // because the state has already moved on.
            if (this.state != AdState.LOADING) return;
            // A null format leaves the state at LOADING.
            if (format != null) {
                this.onLoaded();
                this.updateReadyState();
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
            // Unlike the player state callback, a failure here also moves the player to ERROR
            // through notifyError.
            this.notifyError(new PlayerError(this, this.sourceName, e));
        }
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Intentionnellement vide
    }

}
