/*
 * ViewGroup that hosts a single WebView showing a banner ad and wires it to click tracking, URI
 * launching and an impression timer. The constructor builds the shared collaborators first, then
 * the WebView and its controller, whose navigation and message callbacks route back here.
 * Measuring fits the WebView into the padded area and posts start, which on its first run puts the
 * controller into its default state. Attach and visibility changes forward visibility to the
 * controller, while detaching settles the impression timer and hides the controller. Errors in the
 * constructor and in every callback except layout are logged and reported with the ad's format
 * instead of thrown.
 */
package com.bribetra.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.click.ClickConfig;
import com.bribetra.sdk.manager.event.AdManager;
import com.bribetra.sdk.manager.click.ClickTracker;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.data.VideoConfig;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.intent.ActivityGuard;
import com.bribetra.sdk.util.intent.uri.DelayedActionTimer;
import com.bribetra.sdk.util.intent.uri.UriLauncher;
import com.bribetra.sdk.webview.Checker;
import com.bribetra.sdk.webview.ViewState;
import com.bribetra.sdk.webview.WebAdController;

import decoder.StringDecoder;

public final class WebAdView extends ViewGroup {

    private VideoConfig adInfo = null;
    AdFormat2 adSpec = null;

    private WebView webView = null;
    public ActivityGuard bridge = null;
    WebAdController renderer = null;
    private UriLauncher webHandler = null;
    private Checker tracker = null;
    public DelayedActionTimer impressionChecker = null;

    ClickTracker touchListener = null;

    boolean started = false;
    /**
     * Navigation requests from the page go to the URI launcher, and onReady does nothing.
     */
    private WebAdController.NavigationListener clickListener = new WebAdController.NavigationListener() {

        @Override
        public final void onReady() {
        }

        @Override
        public final void onNavigate(Uri addr) {
            WebAdView.this.webHandler.openUri(addr);
        }

        @Override
        public final void onOpenExternal(Uri addr) {
            WebAdView.this.webHandler.openUriWithType(addr);
        }
    };
    /**
     * Each page message updates the checker first, so the impression test that follows sees the
     * new value, and a passing test finishes the timer with true.
     */
    private WebAdController.MessageListener messageListener = new WebAdController.MessageListener() {

        @Override
        public final void onMessage(String name, String value) {
            WebAdView.this.tracker.update(name, value);
            DelayedActionTimer timer = WebAdView.this.impressionChecker;
            if (timer.listener.check(false)) {
                timer.finish(true);
            }
        }
    };

    public WebAdView(Context c, AdFormat2 spec, VideoConfig config, AdConfig2 conf) {
        super(c);
        this.adInfo = config;
        this.adSpec = spec;

        AdvertisingIdManager idManager = AdvertisingIdManager.getInstance();
        // The click tracker is created before the launcher and the WebView because both take it,
        // the launcher for opening URIs and the WebView as its touch listener.
        this.touchListener = new ClickTracker(
                config,
                conf,
                new AdManager(
                        idManager,
                        new ClickConfig(AdFormat.BANNER)
                )
        );


        this.bridge = new ActivityGuard();
        this.webHandler = new UriLauncher(c, conf, this.bridge, this.touchListener);
        this.tracker = new Checker();
        // The impression timer shares the same Checker that messageListener updates.
        this.impressionChecker = new DelayedActionTimer(config, spec, conf, this.tracker);
        this.bridge.referrer = config;

        // A failure here, for example when the WebView cannot be created, is logged and reported
        // and the constructor still returns normally.
        try {
            this.webView = new WebView(c);
            this.renderer = new WebAdController(c, config, conf);
            this.renderer.navigationListener = this.clickListener;
            this.renderer.messageListener = this.messageListener;
            this.renderer.bindWebView(this.webView);

            this.webView.setOnTouchListener(this.touchListener);
            this.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.BANNER, this.adSpec.name(), th);
        }

    }

    // Runs only once, from the task posted by the first measure pass.
    void start() {
        try {
            // The flag is set before the calls, so repeated posts from later measure passes do
            // nothing even if one of these calls throws.
            if (!this.started) {
                this.started = true;
                this.renderer.setViewState(ViewState.DEFAULT);
                this.renderer.notifyReady();
                this.renderer.sendSizeChanged();
                this.touchListener.markPageStart();
            }
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""));
            ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.BANNER, this.adSpec.name(), th);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);

        try {
            // The controller is told the view is visible only for VISIBLE, so INVISIBLE and GONE
            // both count as hidden.
            this.renderer.setVisible(visibility == VISIBLE);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.adInfo, this.adSpec, th);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {

        // The WebView is placed only when the bounds changed, inset by the padding. For example,
        // bounds 0..320 with 8 px padding on each side put it at 8..312.
        if (changed) {
            this.webView.layout(
                    this.getPaddingLeft(),
                    this.getPaddingTop(),
                    r - l - getPaddingRight(),
                    b - t - getPaddingBottom()
            );
        }

    }

    @Override
    protected final void onMeasure(int widthSpec, final int heightSpec) {

        try {
            int width = MeasureSpec.getSize(widthSpec);
            int height = MeasureSpec.getSize(heightSpec);

            // The spec size is used as is whatever its mode, and the child gets it minus padding
            // as an exact size. For example, a 320 px width with 8 px left and right padding
            // measures the WebView at 304.
            int childWidth = MeasureSpec.makeMeasureSpec(width - this.getPaddingLeft() - this.getPaddingRight(), MeasureSpec.EXACTLY);
            int childHeight = MeasureSpec.makeMeasureSpec(height - this.getPaddingTop() - this.getPaddingBottom(), MeasureSpec.EXACTLY);
            this.webView.measure(childWidth, childHeight);

            final int measuredWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            final int measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            this.setMeasuredDimension(measuredWidthSpec, measuredHeightSpec);

            // start is posted on every measure pass, which is why it guards itself with the
            // started flag.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WebAdView.this.start();
                }
            });


        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.adInfo, this.adSpec, th);
        }

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            this.bridge.afterLaunch();
            this.renderer.setVisible(this.getVisibility() == View.VISIBLE);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.adInfo, this.adSpec, th);
        }


    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            DelayedActionTimer timer = this.impressionChecker;
            // The timer is finished with the result of one last check, so the impression outcome
            // is settled before the controller is hidden.
            timer.finish(timer.listener.check(true));
            this.renderer.setVisible(false);
            this.renderer.setViewState(ViewState.HIDDEN);
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(""), th);
            ErrorReportingHelper.report(StringDecoder.decode(""), this.adInfo, this.adSpec, th);
        }


    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

}
