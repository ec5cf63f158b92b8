package com.facebook.ads.internal.adapters.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.b.d;
import com.facebook.ads.internal.adapters.b.i;
import com.facebook.ads.internal.adapters.b.n;
import com.facebook.ads.internal.adapters.b.o;

import java.lang.ref.Reference;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrecacheTest {
   private final Context context = RuntimeEnvironment.getApplication();

   // Hears the precache's outcomes: "ok" or the error's code.
   private static final class Heard extends ArrayList<String> implements a.b {
      @Override
      public void a(AdError error) {
         add(String.valueOf(error.getErrorCode()));
      }

      @Override
      public void a() {
         add("ok");
      }
   }

   // Precaches the ad and waits for the listener: "ok" or the error's code.
   private String precache(n resource, boolean failOnCacheError) throws Exception {
      Heard heard = new Heard();
      a.a(context, new o(new i("", ""), new d.a().a(resource).a()), failOnCacheError, heard);
      for (int i = 0; i < 500 && heard.isEmpty(); i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
      return heard.get(0);
   }

   @Test
   public void aMissingResourceFailsAndAnUncachedOneFailsOnlyWhenTheCacheIsRequired() throws Exception {
      String cacheError = String.valueOf(AdError.CACHE_ERROR.getErrorCode());
      assertEquals(cacheError, precache(null, false));

      // Under the hidden (empty) keys: a resource of type b, kept in the string cache, at the URL "b".
      n resource = n.a(new JSONObject().put("", new JSONObject().put("", "b")));
      assertEquals(cacheError, precache(resource, true));
      assertEquals("ok", precache(resource, false));
      assertEquals("b", resource.j());
   }

   // Keeps the last WebView that loaded a URL: the precache makes its own.
   @Implements(WebView.class)
   public static class LastWebView extends ShadowWebView {
      static WebView last;
      @RealObject private WebView real;

      @Implementation
      protected void loadUrl(String url) {
         super.loadUrl(url);
         last = real;
      }
   }

   // A resource of type a is a page loaded in a WebView; this one fails, and the WebView finishes it all the same.
   @Test
   @Config(shadows = LastWebView.class)
   public void aPageThatFailsAndThenFinishesIsReportedOnce() throws Exception {
      n resource = n.a(new JSONObject().put("", new JSONObject().put("", "a")));
      LastWebView.last = null;
      // Held here: the precache keeps its listener only weakly.
      Heard heard = new Heard();
      a.a(context, new o(new i("", ""), new d.a().a(resource).a()), false, heard);
      for (int i = 0; i < 500 && LastWebView.last == null; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
      WebViewClient client = shadowOf(LastWebView.last).getWebViewClient();
      client.onReceivedError(LastWebView.last, null, null);
      client.onPageFinished(LastWebView.last, "a");
      assertEquals("[ok]", heard.toString());
      Reference.reachabilityFence(heard);
   }
}
