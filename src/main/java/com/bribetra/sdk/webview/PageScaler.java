/*
 * Fits an ad of declared dp size into a WebView. renderHtml runs only on Android O or later, once
 * the view is measured and canRender is true. It computes a single downscale factor and sends one
 * formatted script to ScriptQueue, at most once per instance. applyInitialScale instead sets the
 * WebView's initial zoom as a percentage derived from given image sizes.
 */
package com.bribetra.sdk.webview;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.strings.StringDecoder;
import com.bribetra.sdk.util.device.DensityUtil2;

import java.util.Locale;

public final class PageScaler {

    static boolean isAndroidOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    Context context;
    NetworkConfig ad;
    WebView webView;
    /**
     * Set from package code; renderHtml returns early until this is true, while rendered latches
     * after the first full run.
     */
    boolean canRender = false;
    private ScriptQueue listener;
    private boolean rendered = false;

    public PageScaler(Context context, NetworkConfig ad, WebView webView, ScriptQueue listener) {
        this.context = context;
        this.ad = ad;
        this.webView = webView;
        this.listener = listener;
    }

    public final void renderHtml() {
        // Only runs on Android O (API 26) and above
        if (!PageScaler.isAndroidOreo()) {
            return;
        }

        // Returns before setting rendered, so a later call after layout can still render.
        if (this.webView.getMeasuredHeight() == 0 || this.webView.getMeasuredWidth() == 0) {
            // Wait for the measure to happen
            return;
        }

        if (!this.canRender) {
            return;
        }

        // Render only once
        if (!this.rendered) {
            this.rendered = true;

            // The decoded default is replaced by the ad height's text when a height is set.
            String content = StringDecoder.decode("");
            if (this.ad.height != null) {
                content = this.ad.height.toString();
            }
            double scale = 1.0;

            // Only shrinks, never enlarges, e.g. a 320x50 dp ad at density 2 is 640x100 px; in a
            // 480x100 view min(0.75, 1.0) gives 0.75.
            if (this.ad.height != null && this.ad.width != null) {
                int adWidth = DensityUtil2.dpToPx(context, this.ad.width);
                int adHeight = DensityUtil2.dpToPx(context, this.ad.height);

                // Resize only if the ad is larger than the webview
                if (adWidth > this.webView.getMeasuredWidth() || adHeight > this.webView.getMeasuredHeight()) {
                    double scaleWidth = (double) this.webView.getMeasuredWidth() / (double) adWidth;
                    double scaleHeight = (double) this.webView.getMeasuredHeight() / (double) adHeight;
                    scale = Math.min(scaleWidth, scaleHeight);
                }
            }

            // Locale.US keeps the decimal point a dot in the formatted scale, which is passed
            // twice.
            String scriptWrapper = StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +
                    StringDecoder.decode("") +

                    String.format(Locale.US,
                            StringDecoder.decode(""),
                            content,
                            scale,
                            scale) +

                    StringDecoder.decode("") +
                    StringDecoder.decode("");

            this.listener.evaluate(scriptWrapper);
        }
    }

    /**
     * Applique le initialScale nécessaire sur la WebView afin que le rendu
     * soit correctement scalé.
     *
     * @param imageWidth The ad image width in DIP
     * @param imageHeight The ad image height in DIP
     */
    final void applyInitialScale(int imageWidth, int imageHeight) {
        // Requires the ad's own width and height, though the sizes used come from the parameters.
        if (this.ad.width != null && this.ad.height != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            imageWidth = DensityUtil2.dpToPx(this.context, imageWidth);
            // Uses laid-out getWidth/getHeight rather than measured sizes.
            double scaleWidth = (double) this.webView.getWidth() / (double) imageWidth;
            imageHeight = DensityUtil2.dpToPx(this.context, imageHeight);
            double scaleHeight = (double) this.webView.getHeight() / (double) imageHeight;
            double scale = Math.min(scaleWidth, scaleHeight);
            // e.g. a 300x250 dp image at density 2 is 600x500 px; in a 450x500 view the scale is
            // 0.75, giving round(0.75*2*100) = 150 percent.
            int initialScale = (int) Math.round(scale * (double) metrics.density * 100);
            this.webView.setInitialScale(initialScale);
        }
    }
}
