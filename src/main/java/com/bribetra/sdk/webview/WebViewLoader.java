package com.bribetra.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bribetra.sdk.strings.StringDecoder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.SdkUtils2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The web view loader is responsible for loading the contents on the UI thread.
 *
 */
public final class WebViewLoader {

    private WebView webView;

    private AtomicInteger loadCount = new AtomicInteger(0);

    /**
     * Create a new WebViewLoader.
     *
     * @param webView the web view which will handle the content
     */
    public WebViewLoader(WebView webView) {
        this.webView = webView;
    }

    /**
     * Load the specified content
     *
     * @param url the url
     * @param data the content
     * @param mimeType the mime type
     * @param encoding the encoding
     */
    public final void load(final String url, final String data, final String mimeType, final String encoding) {
        // Build the parameters
        LoadParams params = new LoadParams();
        params.url = url;
        params.data = data;
        params.mimeType = mimeType;
        params.encoding = encoding;

        // Switch to the UI thread if needed
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    performLoad(params);
                }
            });
        } else {
            performLoad(params);
        }
    }

    final void performLoad(LoadParams params) {
        try {
            Object[] logArgs = {
                    SdkUtils2.summarize(params.url),
                    SdkUtils2.summarize(params.data)};

            this.loadCount.incrementAndGet();

            if (params.data == null) {
                this.webView.loadUrl(params.url);
            } else {
                this.webView.loadDataWithBaseURL(params.url, params.data, params.mimeType, params.encoding, null);
            }
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(""), t);
            ErrorReportingHelper.report(StringDecoder.decode(""), t);
        }
    }

    static final class LoadParams {
        public String url;
        public String data;
        public String mimeType;
        public String encoding;

        private LoadParams() {}
    }
}
