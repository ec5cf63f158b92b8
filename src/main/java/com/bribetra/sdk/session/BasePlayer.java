/*
 * Holds the AdState machine, the listener set and the rendering surface shared by concrete
 * players. Subclasses report progress through onLoading, onLoaded, onReady, onPlaying and onEnded,
 * each accepting only its predecessor state (onEnded accepts any non-final state), and through
 * notifyError. The READY, PLAYING, COMPLETED and ERROR transitions are broadcast to every
 * listener, each call isolated so one failing listener does not stop the rest. A TextureView given
 * to setTextureView supplies a SurfaceTexture, which is wrapped in a Surface this class owns and
 * passes to the subclass through setSurface.
 */
package com.bribetra.sdk.session;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.TextureView;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;

import decoder.StringDecoder;

import java.util.HashSet;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BasePlayer implements AdRequest2, TextureView.SurfaceTextureListener {

    /**
     * A HashSet, so adding the same listener twice yields one notification, and notification order
     * is unspecified.
     */
    private Set<AdRequest2.PlayerListener> listeners = new HashSet<AdRequest2.PlayerListener>();

    Context context = null;

    /**
     * Constructeur.
     */
    public BasePlayer(final Context context) {
        this.context = context;
    }

    /**
     * Met à jour de manière synchonisée la surface texture principale de l'AD player.
     *
     * @param SurfaceTexture support de rendu.
     */
    private synchronized void setSurfaceTexture(final android.graphics.SurfaceTexture SurfaceTexture) {
        // Passing the same texture again does nothing, so repeated availability callbacks do not
        // recreate the Surface.
        if (this.SurfaceTexture == SurfaceTexture) return;

        // A Surface created here is released before its replacement is built and before the
        // subclass receives the new one.
        if (this.Surface != null && this.bOwnlSurface) {
            this.Surface.release();
        }

        if (SurfaceTexture != null) {
            this.SurfaceTexture = SurfaceTexture;
            this.bOwnlSurface = true;
            this.Surface = new Surface(this.SurfaceTexture);
        } else {
            this.SurfaceTexture = null;
            this.Surface = null;
        }

        // The subclass always receives the current Surface, or null once the texture is cleared.
        this.setSurface(this.Surface);
    }

    private android.graphics.SurfaceTexture SurfaceTexture = null;
    private Surface Surface = null;
    /**
     * Set once this class has wrapped a texture in its own Surface; release and setSurfaceTexture
     * free the stored Surface only while this is true.
     */
    private boolean bOwnlSurface = false;

    /**
     * Modifie l'état interne du player.
     */
    private void setState(final AdState state) {
        this.state = state;
    }

    /**
     * Package-visible so subclasses in this package can read it directly; changes go through
     * setState.
     */
    AdState state = AdState.IDLE;

    @Override
    public final AdState getState() {
        return this.state;
    }

    /**
     * Applique la surface SurfaceTexture au rendu.
     */
    protected abstract void setSurface(Surface Surface);

    @Override
    public final void setTextureView(TextureView textureView) {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
            // An existing texture is attached at once; otherwise onSurfaceTextureAvailable
            // attaches it when it is created.
            if (textureView.isAvailable()) this.setSurfaceTexture(textureView.getSurfaceTexture());
        } else {
            this.setSurfaceTexture((android.graphics.SurfaceTexture) null);
        }
    }

    @Override
    public final void addListener(final AdRequest2.PlayerListener listener) {
        this.listeners.add(listener);
    }

    protected final void notifyError(PlayerError error) {
        // Once the state is final, further errors are dropped without logging or notification.
        if (this.state.isFinal) return;

        Logger.error(StringDecoder.decode(""), error);

        // ERROR is set before listeners run, so getState inside onError already returns ERROR.
        this.setState(AdState.ERROR);

        for (AdRequest2.PlayerListener listener : this.listeners) {
            try {
                listener.onError(this, error);
            } catch (Throwable e) {
                Logger.e(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Remet à zéro le player tout en l'arretant et optionnellement le relance automatiquement.
     *
     * @param autoRun indique si le player doit être automatiquement relancé ou non.
     */
    @Override
    public final void restart(final boolean autoRun) {
        // Only a playing or completed player restarts; in any other state the call does nothing.
        // READY is set before pause, seekTo and play so that play's onPlaying, which accepts only
        // READY, can return to PLAYING.
        if (this.state == AdState.PLAYING || this.state == AdState.COMPLETED) {
            this.setState(AdState.READY);
            this.pause();
            this.seekTo(0);

            if (autoRun) {
                this.play();
            }
        }
    }

    @Override
    public void release() {
        if (this.Surface != null && this.bOwnlSurface) {
            // The subclass is detached from the Surface before the Surface is released.
            this.setSurface(null);
            this.Surface.release();
        }
        // After this no listener receives any further callback.
        this.listeners.clear();
    }

    @Override
    public void reset() {
        // ERROR survives reset; any other state returns to IDLE.
        if (this.state == AdState.ERROR) return;
        this.setState(AdState.IDLE);
    }

    protected final void onLoading() {
        if (this.state != AdState.IDLE) return;
        this.setState(AdState.LOADING);
    }

    protected final void onLoaded() {
        if (this.state != AdState.LOADING) return;
        this.setState(AdState.LOADED);
    }

    protected final void onReady() {
        if (this.state != AdState.LOADED) return;
        this.setState(AdState.READY);
        for (AdRequest2.PlayerListener listener : this.listeners) {
            try {
                listener.onReady(this);
            } catch (Throwable e) {
                Logger.e(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    protected final void onPlaying() {
        if (this.state != AdState.READY) return;
        this.setState(AdState.PLAYING);
        for (AdRequest2.PlayerListener listener : this.listeners) {
            try {
                listener.onPlaying();
            } catch (Throwable e) {
                Logger.e(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    protected final void onEnded() {
        // Unlike the other transitions, completion is accepted from any non-final state, LOADING
        // included.
        if (this.state.isFinal) return;
        this.setState(AdState.COMPLETED);
        for (AdRequest2.PlayerListener listener : this.listeners) {
            try {
                listener.onEnded(this);
            } catch (Throwable e) {
                Logger.e(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), e);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            this.setSurfaceTexture(surface);
        } catch (Throwable e) {
            Logger.e(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Intentionnellement vide
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture Surface) {
        // Returning false tells the TextureView not to release the texture itself. The Surface
        // built over it stays attached until release runs or another texture replaces it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture Surface) {
        // Intentionnellement vide
    }

}
