/*
 * Derives a string from the configured URL prefix and resets a WebView by loading a fixed address.
 */
package com.facebook.ads.internal.w.e;

import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

import java.util.Locale;

public class b {

    public static String a() {
        String prefix = AdInternalSettings.getUrlPrefix();
        if (TextUtils.isEmpty(prefix)) {
            // A null or empty prefix returns a fixed value instead of formatting one.
            return StringDecoder.decode("");
        }
        return String.format(Locale.US, StringDecoder.decode(""), prefix);
    }

    public static void a(WebView webView) {
        webView.loadUrl(StringDecoder.decode(""));
        // Passing true also removes cached files on disk.
        webView.clearCache(true);
    }
}
