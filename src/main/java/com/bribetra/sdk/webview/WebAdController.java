package com.bribetra.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.f.a.source.AdSource;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.AdResourceIndex;
import com.bribetra.sdk.util.AdStreams;
import com.bribetra.sdk.util.AssetUtil;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.device.DensityUtil2;

import strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 *
 * Controller facilitating the integration between our WebView, our native code and the HTML/JS ad.
 *
 */
public final class WebAdController {

	Context context = null;
	NetworkConfig adResponse = null;
	AdConfig2 mediationAd = null;
	List<String> whitelist = null;

	public WebView webView = null;
	private WebViewLoader jsBridge = null;
	PageScaler pageLayout = null;
	ScriptQueue scriptRunner = null;

	private ViewState viewState = null;
	private boolean pageFinished = false;
	private boolean visible = false;

	boolean enabled = true;
	String rawValue = StringDecoder.decode("");

	public Point lastSize = new Point(0, 0);

	/**
	 * Used to track events on the lifecycle of the WebView.
	 */
	public interface NavigationListener {

		/**
		 * Called when the ad signals it is ready.
		 */
		void onReady();

		/**
		 * Called when the ad wishes to open an external url.
		 */
		void onOpenExternal(Uri url);

		/**
		 * Called when the ad wishes to navigate to another url.
		 */
		void onNavigate(Uri url);

	}

	/**
	 * Used to track events on the communication between the ad and our native code.
	 */
	public interface MessageListener {

		/**
		 * Called each time the ad sends a message to us.
		 */
		void onMessage(
				String action,
				String params);

	}

	/**
	 * Whether the ad script has already been injected.
	 */
	boolean initialized = false;

	/**
	 * WebView lifecycle event listener.
	 */
	public NavigationListener navigationListener = null;

	/**
	 * Ad event listener.
	 */
	public MessageListener messageListener = null;

	/**
	 * Constructs a new controller for the provided ad response.
	 *
	 * @param adResponse Regular web ad to prepare a view controller for.
	 */
	public WebAdController(
			Context context,
			NetworkConfig adResponse,
			AdConfig2 mediationAd) {

		this.adResponse = adResponse;
		this.mediationAd = mediationAd;
		this.context = context;

		this.whitelist = Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * Injects the JavaScript into the page which the ad's creative can communicate with our native
	 * code through.
	 *
	 * @throws IOException If there is an error loading the script.
	 */
	public final void injectScript() throws IOException {
		AdSource jsSource = AdResourceIndex.find(this.adResponse, RequestType.WEB);

		InputStream bridgeScriptStream = null;
		try {
			bridgeScriptStream = AdStreams.open(this.context, jsSource);

			String bridgeScriptData = StreamUtil.readString(bridgeScriptStream);
			if (bridgeScriptData != null &&
					bridgeScriptData.length() > 0)
				this.jsBridge.load(
						StringDecoder.decode(""),
						bridgeScriptData,
						StringDecoder.decode(""),
						StringDecoder.decode(""));
			else
				throw new IOException(StringDecoder.decode(""));

		} finally {
			/* Close the stream if it's opened. */
			try {
				bridgeScriptStream.close();
			} catch (Throwable t) {}
		}
	}

	/**
	 * Binds the given WebView to this controller.
	 *
	 * @param view WebView used to render an HTML and will communicate with the given ad response
	 *             handle.
	 */
	public final void bindWebView(WebView view) {
		/* Reset attributes from potential previous WebView */
		this.viewState = ViewState.DEFAULT;
		this.pageFinished = false;
		this.visible = false;

		/* Instantiate and store required helpers */
		this.webView = view;
		this.jsBridge = new WebViewLoader(webView);
		this.scriptRunner = new ScriptQueue(this.jsBridge);
		this.pageLayout = new PageScaler(
				this.context,
				this.adResponse,
				this.webView,
				this.scriptRunner);

		/* Setup WebViewClient and WebChromeClient */
		view.setWebViewClient(new AdWebViewClient());
		view.setWebChromeClient(new AdWebChromeClient());

		/* Disable scrollbars */
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalScrollBarEnabled(false);

		/* Configure the WebView settings */
		final WebSettings settings = view.getSettings();

		if (PageScaler.isAndroidOreo()) {
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setAllowContentAccess(false);
		}

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);

		// avoid to have stale data
		view.clearCache(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		/* Enable remote debugging for webview on KitKat and above in debuggable apps */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
				(this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		/* Pass the ad type to the JS */
		this.scriptRunner.enqueue(StringDecoder.decode(""), this.adResponse.getAdType().name());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.scriptRunner.enqueue(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
		}
	}

	/**
	 * Sets the current view state for the ad to read from it.
	 *
	 * @param value State of the ad view.
	 */
	public final void setViewState(ViewState value) {
		if (this.viewState != value) {
			this.viewState = value;

			/* Enqueue the change of view state for later */
			this.scriptRunner.enqueue(
					StringDecoder.decode(""),
					this.viewState);

			/* Notify the ad of the state change */
			this.scriptRunner.dispatch(
					EventType.STATE_CHANGE,
					this.viewState);
		}
	}


	/**
	 * Sets the current view visibility state the ad to read from it.
	 *
	 * @param value State of the ad view.
	 */
	public final void setVisible(boolean value) {
		if (this.visible != value) {
			this.visible = value;

			/* Enqueue the visibility of the view for later, in case the ad's
			 * page hasn't finished being loaded yet. */
			this.scriptRunner.enqueue(
					StringDecoder.decode(""),
					this.visible);

			/* Check if the page already finished loading and signify the ad that
			 * it is now being shown or hidden */
			if (this.pageFinished) {
				this.scriptRunner.dispatch(EventType.VIEWABLE_CHANGE, this.visible);
			}
		}
	}

	/**
	 * Notifies a ready message to the ad's creative once.
	 */
	public final void notifyReady() {
		if (!this.pageFinished) {
			this.pageFinished = true;
			this.scriptRunner.dispatch(EventType.READY);
		}
	}

	/**
	 * Updates the page scaling appropriately according to the ad's or the view's size.
	 */
	public final void updateLayout() {
		PageScaler layout = this.pageLayout;
		if (!PageScaler.isAndroidOreo()) {
			if (layout.ad.height != null &&
					layout.ad.width != null) {
				layout.applyInitialScale(layout.ad.width, layout.ad.height);
			} else if (layout.webView.getWidth() != 0 ||
					layout.webView.getHeight() != 0) {
				layout.applyInitialScale(
						DensityUtil2.toDp(layout.context, layout.webView.getWidth()),
						DensityUtil2.toDp(layout.context, layout.webView.getHeight()));
			}
		}
		this.pageLayout.renderHtml();
	}

	/**
	 * Notifies a size change message.
	 */
	public final void sendSizeChanged() {
		Point realSize = new Point();
		if (this.adResponse.width != null &&
				this.adResponse.height != null) {

			realSize.x = this.adResponse.width;
			realSize.y = this.adResponse.height;
		} else {
			realSize.x = DensityUtil2.toDp(this.context, this.webView.getWidth());
			realSize.y = DensityUtil2.toDp(this.context, this.webView.getHeight());
		}

		if (realSize.x != this.lastSize.x ||
				realSize.y != this.lastSize.y) {
			this.scriptRunner.enqueue(
					StringDecoder.decode(""),
					realSize.x, realSize.y);

			this.scriptRunner.enqueue(
					StringDecoder.decode(""),
					realSize.x, realSize.y);

			if (this.pageFinished) {
				this.scriptRunner.dispatch(
						EventType.SIZE_CHANGE,
						realSize.x,
						realSize.y);
			}

			this.lastSize = realSize;
		}
	}

	/**
	 * WebView client used to handle integration with our ad and web view.
	 */
	private final class AdWebViewClient extends WebViewClient {

		/**
		 * Searches for a definition by url
		 *
		 * @param url Url to search for.
		 * @return Matching definition, or null if not found.
		 */
		private AdSource findAdByUrl(URL url) throws MalformedURLException {
			for (AdSource definition : AdResourceIndex.listSources(WebAdController.this.adResponse, RequestType.WEB, false)) {
				if (url.equals(definition.getUrl()))
					return definition;
			}

			return null;
		}

		/*
		 * Called when the page has finished loading.
		 */
		@Override
		public final void onPageFinished(WebView view, String url) {
			try {
				handlePageReady();
			} catch (Throwable t) {
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, t);
				Logger.error(StringDecoder.decode(""), t);
			}
		}

		/*
		 * Called when an url is about to be loaded.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (!url.startsWith(StringDecoder.decode("")) &&
						!url.startsWith(StringDecoder.decode("")) &&
						!url.startsWith(StringDecoder.decode(""))) {
					/* Other urls are handed to the listener to be opened externally. */
					WebAdController.this.navigationListener.onOpenExternal(Uri.parse(url));
					return true;
				}
			} catch(Throwable t) {
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, t);
				Logger.error(StringDecoder.decode(""), t);
			}

			return false;
		}

		/**
		 * Triggered every time an resource is about to be loaded by the WebView, allowing
		 * us to intercept it and to serve it ourselves. Also receives the commands and
		 * messages sent by the ad.
		 */
		@Override
		@SuppressLint("NewApi")
		public final WebResourceResponse shouldInterceptRequest(
				WebView view,
				String url) {
			try {
				if (!url.startsWith(StringDecoder.decode("")) &&
						!url.startsWith(StringDecoder.decode(""))) {
					if (!url.startsWith(StringDecoder.decode("")) &&
							!url.startsWith(StringDecoder.decode(""))) {
						return null;
					}

					WebAdController.this.pageLayout.canRender = true;
					handlePageReady();

					/* Serve the HTML skeleton and let the queued scripts run shortly after */
					if (StringDecoder.decode("").equals(url)) {
						final ScriptQueue queue = WebAdController.this.scriptRunner;
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								new ScriptQueueReadyTask(queue).run();
							}
						}, 100L);
						return buildHtmlResponse();
					}

					/* Serve the ad's own resources from our storage */
					AdSource definition = findAdByUrl(new URL(url));
					if (definition == null) {
						return null;
					}

					(new Object[1])[0] = url;
					InputStream stream = AdStreams.open(WebAdController.this.context, definition);
					return new WebResourceResponse(
							StringDecoder.decode(""),
							null,
							stream);
				}

				Uri parsedUrl = Uri.parse(url);

				/* Commands sent by the ad, dispatched according to the path */
				if (url.startsWith(StringDecoder.decode(""))) {
					if (StringDecoder.decode("").equals(parsedUrl.getPath())) {
						ThreadUtil.invokeListener(
								StringDecoder.decode(""),
								WebAdController.this.navigationListener,
								new Runnable() {
									@Override
									public void run() {
										WebAdController.this.navigationListener.onReady();
									}
								});
					} else if (StringDecoder.decode("").equals(parsedUrl.getPath())) {
						final String target = parsedUrl.getQueryParameter(StringDecoder.decode(""));
						if (target != null) {
							try {
								/* Validate the url before handing it over */
								new URI(target);
								ThreadUtil.invokeListener(
										StringDecoder.decode(""),
										WebAdController.this.navigationListener,
										new Runnable() {
											@Override
											public void run() {
												WebAdController.this.navigationListener.onOpenExternal(Uri.parse(target));
											}
										});
							} catch (URISyntaxException e) {
								WebAdController.this.scriptRunner.dispatch(
										EventType.ERROR,
										new StringBuilder(StringDecoder.decode(""))
												.append(target)
												.append(StringDecoder.decode(""))
												.toString(),
										StringDecoder.decode(""));
							}
						}
					} else if (StringDecoder.decode("").equals(parsedUrl.getPath())) {
						String flagParameter = parsedUrl.getQueryParameter(StringDecoder.decode(""));
						String valueParameter = parsedUrl.getQueryParameter(StringDecoder.decode(""));
						if (flagParameter != null && valueParameter != null) {
							if (!WebAdController.this.whitelist.contains(valueParameter)) {
								WebAdController.this.scriptRunner.dispatch(
										EventType.ERROR,
										new StringBuilder(StringDecoder.decode(""))
												.append(valueParameter)
												.append(StringDecoder.decode(""))
												.append(WebAdController.this.whitelist.toString())
												.toString(),
										StringDecoder.decode(""));
							} else {
								WebAdController.this.enabled = Boolean.parseBoolean(flagParameter);
								WebAdController.this.rawValue = valueParameter;
							}
						}
					} else if (StringDecoder.decode("").equals(parsedUrl.getPath())) {
						final String target = parsedUrl.getQueryParameter(StringDecoder.decode(""));
						if (target != null) {
							try {
								/* Validate the url before handing it over */
								new URI(target);
								ThreadUtil.invokeListener(
										StringDecoder.decode(""),
										WebAdController.this.navigationListener,
										new Runnable() {
											@Override
											public void run() {
												WebAdController.this.navigationListener.onNavigate(Uri.parse(target));
											}
										});
							} catch (URISyntaxException e) {
								WebAdController.this.scriptRunner.dispatch(
										EventType.ERROR,
										new StringBuilder(StringDecoder.decode(""))
												.append(target)
												.append(StringDecoder.decode(""))
												.toString(),
										StringDecoder.decode(""));
							}
						}
					}
				}

				/* Messages sent by the ad to the mediation layer */
				if (url.startsWith(StringDecoder.decode(""))) {
					String action = parsedUrl.getLastPathSegment();
					String params = parsedUrl.getQueryParameter(StringDecoder.decode(""));
					WebAdController.this.messageListener.onMessage(action, params);
				}

				/* just render empty page */
				byte[] data = new byte[0];
				return new WebResourceResponse(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						new ByteArrayInputStream(data));

			} catch (Throwable t) {
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, t);
				Logger.error(StringDecoder.decode(""), t);
				return null;
			}
		}

		private void handlePageReady() {
			WebAdController.this.pageLayout.canRender = true;
			/* The page is loaded, render it */
			WebAdController.this.pageLayout.renderHtml();

			if (!WebAdController.this.initialized) {
				WebAdController.this.initialized = true;

				String injectedScriptBody = null;
				if (WebAdController.this.adResponse.description != null &&
						WebAdController.this.adResponse.description.length() > 0) {

					injectedScriptBody = WebAdController.this.adResponse.description;
				} else if (WebAdController.this.mediationAd.token != null) {
					injectedScriptBody = WebAdController.this.mediationAd.token;
				}

				if (injectedScriptBody != null) {
					if (injectedScriptBody.length() == 0) {
						return;
					}

					WebAdController.this.scriptRunner.evaluate(
							injectedScriptBody
					);
				}
			}
		}

		/**
		 * Fetches the HTML skeleton which is going to act as our container for the ad content.
		 *
		 * @return Response containing the content of the HTML file.
		 */
		private WebResourceResponse buildHtmlResponse() {
			byte[] data = new byte[0];

			try {
				data = AssetUtil.readText(StringDecoder.decode("")).getBytes(StringDecoder.decode(""));
			} catch (Throwable t) {
				Logger.error(StringDecoder.decode(""), t);
				ErrorReportingHelper.report(StringDecoder.decode(""), t);
			}

			return new WebResourceResponse(
					StringDecoder.decode(""),
					null,
					new ByteArrayInputStream(data));
		}
	}


	/**
	 * WebChromeClient used by the WebView.
	 */
	private final class AdWebChromeClient extends WebChromeClient {


		/**
		 * Swallows the console messages of the page.
		 */
		@Override
		@SuppressLint("NewApi")
		public final boolean onConsoleMessage(ConsoleMessage cm) {
			return true;
		}
	}
}
