package com.bribetra.sdk.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.bribetra.sdk.manager.click.ClickTracker;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.intent.uri.UriLauncher;
import com.bribetra.sdk.view2.ClickableDrawableView;
import com.bribetra.sdk.webview.Checker;
import com.bribetra.sdk.webview.TimeoutTimer;
import com.bribetra.sdk.webview.ViewState;
import com.bribetra.sdk.webview.WebAdController;

import decoder.StringDecoder;

import java.io.IOException;

/**
 * Écran affichant une annonce dans une WebView.
 */
public final class WebPageScreen extends Screen implements ViewTreeObserver.OnGlobalLayoutListener {

	private UriLauncher linkHandler = null;
	private ClickTracker touchTracker = null;
	private WebAdController webController;
	private Checker jsBridge = null;
	private TimeoutTimer pageLoader;
	private WebAdController.MessageListener jsListener = new WebAdController.MessageListener() {
		@Override
		public void onMessage(String key, String value) {
			WebPageScreen.this.jsBridge.update(key, value);
		}
	};
	private WebAdController.NavigationListener webListener = new WebAdController.NavigationListener() {
		@Override
		public void onReady() {
			WebPageScreen.this.close();
		}

		@Override
		public void onNavigate(Uri uri) {
			WebPageScreen.this.linkHandler.openUri(uri);
		}

		@Override
		public void onOpenExternal(Uri uri) {
			WebPageScreen.this.linkHandler.openUriWithType(uri);
		}
	};

	private static CountDownTimer delayTimer;

	@Override
	public View createView(Activity activity, Bundle savedInstanceState, WebConfig webConfig, AdConfig2 ad) {
		if (WebPageScreen.delayTimer != null) {
			WebPageScreen.delayTimer.cancel();
			WebPageScreen.delayTimer = null;
		}

		this.jsBridge = new Checker();

		View result = super.createView(activity, savedInstanceState, webConfig, ad);

		activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(this);

		this.linkHandler = new UriLauncher(activity, ad, this.adSettings, this.touchTracker);

		this.drawableView.setEnabledState(true);

		if (this.ad.loadTime != null && ((savedInstanceState == null) || !savedInstanceState.getBoolean(StringDecoder.decode(""), false))) {
			this.drawableView.setEnabledState(false);
			this.pageLoader = TimeoutTimer.create(this.ad, this.drawableView, this.jsBridge);
			this.pageLoader.start();
		}

		return result;
	}

	@Override
	public void saveState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean(
			StringDecoder.decode(""),
			(this.pageLoader == null) || this.pageLoader.finished
		);
	}

	@Override
	@SuppressLint("NewApi")
	protected View createContentView() {
		WebView webView = new WebView(this.activity);

		this.webController = new WebAdController(this.activity, this.webConfig, this.ad);
		this.webController.navigationListener = this.webListener;
		this.webController.messageListener = this.jsListener;

		this.webController.bindWebView(webView);
		try {
			this.webController.injectScript();
		} catch (IOException e) {
			ErrorReportingHelper.report("web ad script", e);
		}

		this.touchTracker = new ClickTracker(
			this.webConfig,
			this.ad,
			this.manager
		);
		webView.setOnTouchListener(this.touchTracker);

		this.touchTracker.markPageStart();

		return webView;
	}

	@Override
	protected ViewGroup.LayoutParams createLayoutParams() {
		return new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);
	}

	@Override
	protected void pause() {
		super.pause();
		this.webController.setViewState(ViewState.HIDDEN);

		WebAdController webController = this.webController;
		if (webController.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webController.webView.onPause();
		}

		if (this.pageLoader != null) {
			// ne plus timeout.
			this.pageLoader.cancel();
		}

		ClickTracker touchTracker = this.touchTracker;
		synchronized (touchTracker.pending) {
			for (ClickTracker.PendingClick click : touchTracker.pending) {
				touchTracker.dispatchClick(click);
			}
			touchTracker.pending.clear();
		}
	}

	@Override
	public void destroy() {
		if (this.activity != null) {
			this.activity.findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	/**
	 * Renseigne le ratio largeur/hauteur lorsqu'il est connu.
	 */
	@Override
	protected ClickableDrawableView buildEventData() {
		ClickableDrawableView result = super.buildEventData();

		if (this.webConfig.width != null && this.webConfig.height != null) {
			result.setAspectRatio((double) this.webConfig.width / (double) this.webConfig.height);
		}

		return result;
	}

	@Override
	public void onGlobalLayout() {
		boolean wasVisible = !((this.webController.lastSize.x == 0) && (this.webController.lastSize.y == 0));

        this.webController.sendSizeChanged();

        this.webController.setVisible(this.webController.webView.getVisibility() == View.VISIBLE);

		// première mise en page avec une taille connue
		if (!wasVisible) {
			this.webController.updateLayout();
			this.webController.setViewState(ViewState.DEFAULT);
			this.webController.notifyReady();
		}
	}

	@Override
	public void resume() {
		super.resume();
		WebPageScreen.delayTimer = new CountDownTimer(500, 250) {
			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				WebPageScreen.this.placementController.onAdReady(WebPageScreen.this.webConfig, WebPageScreen.this.jsBridge.check(true));
			}
		};
		WebPageScreen.delayTimer.start();
	}

}
