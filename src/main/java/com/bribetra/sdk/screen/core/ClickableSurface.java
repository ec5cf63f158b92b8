/*
 * Wraps a lazily built SurfaceView that passes its own clicks to every registered
 * OnSurfaceClickListener and releases the holder's surface on dispose. The view and its holder
 * exist only once getSurfaceView has been called, so clicks can arrive, and dispose has something
 * to release, only after that first call. Anything a listener throws is logged and reported with
 * the placement.
 */
package com.bribetra.sdk.screen.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Disposable;
import com.bribetra.sdk.util.Logger;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ClickableSurface implements View.OnClickListener, Disposable {

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private WebConfig placement;
    Context context = null;

    public Set<OnSurfaceClickListener> listeners = new HashSet<>();

    public ClickableSurface(Context context, WebConfig placement) {
        super();
        this.context = context;
        this.placement = placement;
    }

    /**
     * Builds the view on the first call only and returns the same instance afterwards; the holder
     * kept here is what dispose later releases.
     */
    public SurfaceView getSurfaceView() {
        if (this.surfaceView == null) {
            this.surfaceView = new SurfaceView(this.context);
            this.surfaceView.setZOrderMediaOverlay(true);
            this.surfaceView.setSoundEffectsEnabled(true);
            this.surfaceView.setOnClickListener(this);
            this.surfaceHolder = surfaceView.getHolder();
            this.surfaceHolder.setKeepScreenOn(true);
            this.surfaceHolder.setSizeFromLayout();
        }
        return this.surfaceView;
    }

    @Override
    public void dispose() {
        // The holder is still null until getSurfaceView has run, so disposing earlier does
        // nothing.
        if (this.surfaceHolder != null)
            if (this.surfaceHolder.getSurface() != null)
                this.surfaceHolder.getSurface().release();
    }

    @Override
    public void onClick(View v) {
        try {

            // Only clicks from this instance's own view are passed on to listeners.
            if (v == surfaceView) {
                for (OnSurfaceClickListener l : this.listeners)
                    l.onSurfaceClick(v);
            }

        } catch (Throwable e) {
            // A failing listener stops the loop, so any listeners after it miss that click.
            Logger.error(StringDecoder.decode(""), e);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.placement, e);

        }
    }

    public static interface OnSurfaceClickListener {
        public void onSurfaceClick(View v);
    }
}
