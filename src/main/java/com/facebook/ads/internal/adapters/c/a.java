/*
 * Preloads the resource of an ad response before the ad is shown, and reports the outcome through
 * the listener interface b. The static entry point queues resource, manifest and cache-entry
 * checks on a ResourceCheckQueue and hands the check result to a_2. When the checks pass, or fail
 * with the strict flag off, a_2 does one of two things: it warms the URL in an offscreen WebView,
 * whose client c decides success, failure or timeout, or it rewrites the resource URL to its
 * cached form. The listener is held only weakly, so nothing is reported once it has been
 * collected.
 */
package com.facebook.ads.internal.adapters.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.b.n;
import com.facebook.ads.internal.adapters.b.o;
import com.facebook.ads.internal.adapters.b.p;

import java.lang.ref.WeakReference;

public final class a
{

    private static class a_2
        implements com.facebook.ads.internal.h.a
    {

        /**
         * Receives the queue's outcome; e chooses whether a failed check ends the preload with
         * CACHE_ERROR or falls back to the uncached network URL.
         */
        final n d;
        final Context a;
        final com.facebook.ads.internal.cache.ResourceCheckQueue c;
        final WeakReference<b> b;
        final boolean e;

        /**
         * Finishes a preload. cached is true only after the checks succeeded, and it decides
         * whether the URL is swapped for its cached form; resources of type p.a never have their
         * URL rewritten, whatever cached is.
         */
        private void a(boolean cached)
        {
            // The listener is weakly held; if it has been collected nobody awaits the result, so
            // all work is skipped.
            if (b.get() == null)
            {
                return;
            }
            if (d.k() == p.a)
            {
                // The WebView is never attached to a window; it loads the page only so the WebView
                // cache is filled, and c reports the outcome later.
                WebView webview = new WebView(a);
                // 1 = WebSettings.LOAD_CACHE_ELSE_NETWORK
                webview.getSettings().setCacheMode(1);
                webview.setWebViewClient(new c(d, b, e));
                webview.loadUrl(d.a());
                return;
            } else
            {
                String url = d.a();
                // For p.c resources the queue maps the URL to a local file URL, and for every
                // other type to its cached string; the new value is written back into the resource
                // before the listener hears of success.
                if (cached)
                {
                    if (d.k() == p.c)
                    {
                        url = c.getFileUrl(d.a());
                    } else
                    {
                        url = c.getCachedString(d.a());
                    }
                }
                d.a(url);
                b.get().a();
                return;
            }
        }

        @Override
        public void a()
        {
            a(true);
        }

        @Override
        public void b()
        {
            if (b.get() == null)
            {
                return;
            }
            // Strict mode: a failed check fails the whole preload; otherwise the ad proceeds with
            // the original network URL.
            if (e)
            {
                b.get().a(AdError.CACHE_ERROR);
                return;
            } else
            {
                a(false);
                return;
            }
        }

        private a_2(Context context, b preloadlistener, com.facebook.ads.internal.cache.ResourceCheckQueue resourcecheckqueue, n adresource, boolean flag)
        {
            a = context;
            b = new WeakReference<>(preloadlistener);
            c = resourcecheckqueue;
            d = adresource;
            e = flag;
        }
    }

    private static class c extends WebViewClient
    {

        final n b;
        final WeakReference<b> c_3;
        /**
         * Set by whichever of finish, error or timeout comes first, so the listener hears at most
         * one outcome from this client.
         */
        boolean a_3;
        final boolean d;

        private void a()
        {
            if (c_3.get() != null)
            {
                c_3.get().a();
            }
        }

        /**
         * The error itself is not inspected, and a timeout passes null. With d set the failure
         * becomes CACHE_ERROR; without it the preload still counts as a success.
         */
        private void a(WebResourceError webresourceerror)
        {
            if (c_3.get() == null)
            {
                return;
            }
            if (d)
            {
                c_3.get().a(AdError.CACHE_ERROR);
                return;
            } else
            {
                a();
                return;
            }
        }

        @Override
        public void onPageFinished(WebView webview, String url)
        {
            if (a_3)
            {
                return;
            }
            a_3 = true;
            a();
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap)
        {
            // Each page start arms a timeout of b.g() milliseconds on the calling thread's looper.
            // If neither finish nor error has fired by then, the load is treated as failed.
            super.onPageStarted(webview, url, bitmap);
            (new Handler()).postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    if (!a_3)
                    {
                        a_3 = true;
                        a(null);
                    }
                }

            }, b.g());
        }

        @Override
        public void onReceivedError(WebView webview, WebResourceRequest webresourcerequest, WebResourceError webresourceerror)
        {
            if (a_3)
            {
                return;
            }
            a_3 = true;
            a(webresourceerror);
        }

        c(n adresource, WeakReference<b> weakreference, boolean flag)
        {
            a_3 = false;
            b = adresource;
            c_3 = weakreference;
            d = flag;
        }
    }

    public static interface b
    {

        public abstract void a(AdError aderror);

        public abstract void a();
    }


    public static void a(Context context, o adresponse, boolean flag, b preloadlistener)
    {
        // When this setting check is true the preload is skipped and success is reported straight
        // away, before the response is even read.
        if (com.facebook.ads.internal.r.a.n(context))
        {
            preloadlistener.a();
            return;
        }
        n adresource = adresponse.f().j();
        com.facebook.ads.internal.cache.ResourceCheckQueue resourcecheckqueue = new com.facebook.ads.internal.cache.ResourceCheckQueue(context);
        // A response with no resource cannot be preloaded, so the preload fails at once.
        if (adresource == null)
        {
            preloadlistener.a(AdError.CACHE_ERROR);
            return;
        }
        // p.b resources get a resource check and p.c resources a manifest check. Other types,
        // including p.a, get none here and rely on the WebView or on the cache-entry checks below.
        switch (adresource.k()) {
        case b: 
            resourcecheckqueue.addResourceCheck(adresource.a());
            break;

        case c: 
            resourcecheckqueue.addManifestCheck(adresource.a());
            break;

        default:
            break;
        }
        // Both the response's own URL and the resource's second URL get a cache-entry check, so a
        // miss on either fails the queue.
        resourcecheckqueue.addCacheEntryCheck(adresponse.b().b(), -1, -1);
        resourcecheckqueue.addCacheEntryCheck(adresource.b(), -1, -1);
        resourcecheckqueue.executeTasks(new a_2(context, preloadlistener, resourcecheckqueue, adresource, flag));
    }
}
