/*
 * Offers three ways to get a browser User-Agent string, each returning null on failure. The first
 * uses the WebSettings static call from API 17, the second a reflective call on older levels, and
 * the third a WebView instance's settings. The first two are split by API level, so on any device
 * at most one of them can return a value.
 */
package com.bribetra.sdk.util.device;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import decoder.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class UserAgentUtil {

    public static String getDefaultUserAgent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable t) {
                // swallow
            }
        }
        return null;
    }

    public static String getLegacyUserAgent(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // récupération du "User-Agent" par réflexion
            try {
                // Loads a class by a decoded name and opens its constructor that takes a Context
                // and a second decoded class. It then calls a no-argument method on an instance
                // built with null as that second argument; any failure along the way ends in null.
                Class<?> clazz =
                        Class.forName(StringDecoder.decode(""));
                Constructor<?> cons =
                        clazz.getDeclaredConstructor(
                                Context.class,
                                Class.forName(StringDecoder.decode("")));
                cons.setAccessible(true);
                Method methGetUa = clazz.getMethod(StringDecoder.decode(""));

                return (String) methGetUa.invoke(cons.newInstance(context, null));
            } catch (Throwable t) {
                // swallow
            }
        }
        return null;
    }

    /**
     * Récupère le "User-Agent" en instanciant un WebView.
     */
    public static String getWebViewUserAgent(Context context) {
        try {
            // Building the WebView or reading its settings may throw; any Throwable gives null.
            WebView webView = new WebView(context);
            return webView.getSettings().getUserAgentString();
        } catch (Throwable t) {
            // swallow
        }
        return null;
    }
}
