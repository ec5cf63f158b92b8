/*
 * Loads a native ad through its adapter with a timeout, forwards load, error and click events to
 * c_3, and sends tracking requests to URL lists that trackingConfig returns for
 * com.facebook.ads.internal.m.e.a, b and c. Before any request, a(String) requires dependency
 * codes 0 and 1 to pass the check in e, and c() decides whether the media cache setting yields a
 * CLEAR_TEXT_SUPPORT_NOT_ALLOWED error. The timeout, onAdLoaded and onAdError all use startTime to
 * report elapsed milliseconds. Flags in the listener let each kind of tracking request go out at
 * most once per load.
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.adapters.NativeAdapterListener;
import com.facebook.ads.internal.protocol.AdErrorType;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link c} implementation for native ads.
 */
public class g extends c {

  public g(Context context, a adRequestParams) {
    super(context, adRequestParams);
  }


  @Override
  protected void a() {
    NativeAdResponse adapter = (NativeAdResponse) this.f;
    if (!adapter.isValid()) {
      throw new IllegalStateException(StringDecoder.decode(""));
    }
    c_3.a(adapter);
  }


  @Override
  protected void a(AdAdapter adapter, com.facebook.ads.internal.m.c configQueue, final com.facebook.ads.internal.m.a trackingConfig, Map<String, Object> extraParams) {
    final NativeAdResponse nativeAdResponse = (NativeAdResponse) adapter;
    final Runnable timeoutRunnable;
    // Taken before the timeout is posted, so the elapsed value that the timeout sends is roughly
    // the configured delay.
    final long startTime = System.currentTimeMillis();

    timeoutRunnable = new Runnable() {
      @Override
      public void run() {
        // The extra data go to every m.e.a URL, and i() runs whether or not any URL is configured.
        g.this.a(nativeAdResponse);

        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis() - startTime));
        extraData.put(StringDecoder.decode(""), StringDecoder.decode(""));
        extraData.put(StringDecoder.decode(""), StringDecoder.decode(""));

        List<String> errorReportingUrl = trackingConfig.a(com.facebook.ads.internal.m.e.a);
        if (errorReportingUrl == null || errorReportingUrl.isEmpty()) {
          // No error reporting URLs configured.
          g.this.i();

          return;
        }

        for (String url : errorReportingUrl) {
          new com.facebook.ads.internal.w.e.e(b_3, extraData).execute(url);
        }

        g.this.i();
      }
    };
    j().postDelayed(timeoutRunnable, configQueue.a().j());

    nativeAdResponse.loadAd(b_3, new NativeAdapterListener() {
          // reported is shared by onAdLoaded and onAdError, so only the first outcome of this load
          // sends to the m.e.a URLs; a later callback still updates state but sends nothing.
          boolean reported = false;
          boolean impressionLogged = false;
          boolean clickLogged = false;

          @Override
          public void onAdLoaded(NativeAdResponse ad) {
            if (ad != e_3) {
              return;
            }
            // Unlike onAdError, success never calls i(); the ad is stored in f, which a() reads.
            j().removeCallbacks(timeoutRunnable);
            g.this.f = ad;
            c_3.a(ad);

            if (!reported) {
              reported = true;

              Map<String, String> extraData = new HashMap<>();
              extraData.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis() - startTime));

              List<String> errorReportingUrl = trackingConfig.a(com.facebook.ads.internal.m.e.a);
              if (errorReportingUrl == null || errorReportingUrl.isEmpty()) {
                // No error reporting URLs configured.
                return;
              }

              for (String url : errorReportingUrl) {
                new com.facebook.ads.internal.w.e.e(b_3, extraData).execute(url);
              }
            }
          }

          @Override
          public void onAdError(NativeAdResponse ad, com.facebook.ads.internal.protocol.a error) {
            if (ad != e_3) {
              // It is stale callback. Ignore it.
              return;
            }
            j().removeCallbacks(timeoutRunnable);
            // i() runs exactly once per accepted error: either in the no-URL branch before its
            // return, or at the end, including when reported was already set.
            g.this.a(ad);

            if (!reported) {
              reported = true;

              Map<String, String> extraData = new HashMap<>();
              extraData.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis() - startTime));
              extraData.put(StringDecoder.decode(""), String.valueOf(error.a().getErrorCode()));
              extraData.put(StringDecoder.decode(""), String.valueOf(error.b()));

              List<String> errorReportingUrl = trackingConfig.a(com.facebook.ads.internal.m.e.a);
              if (errorReportingUrl == null || errorReportingUrl.isEmpty()) {
                // No error reporting URLs configured.
                g.this.i();

                return;
              }

              for (String url : errorReportingUrl) {
                new com.facebook.ads.internal.w.e.e(b_3, extraData).execute(url);
              }
            }

            g.this.i();
          }

          @Override
          public void onLoggingImpression(NativeAdResponse ad) {
            // Neither this nor onAdClicked compares the ad with e_3, so they act on any response
            // that calls them.
            if (!impressionLogged) {
              impressionLogged = true;

              List<String> impressionTrackingUrls = trackingConfig.a(com.facebook.ads.internal.m.e.b);
              if (impressionTrackingUrls == null || impressionTrackingUrls.isEmpty()) {
                // No impression tracking URLs configured.
                return;
              }
              for (String url : impressionTrackingUrls) {
                new com.facebook.ads.internal.w.e.e(b_3, null).execute(url);
              }
            }
          }

          @Override
          public void onAdClicked(NativeAdResponse ad) {
            // Every click calls c_3.a() once when c_3 is set: the first click with no URLs does so
            // before returning, and all other clicks reach the call at the end. Tracking URLs are
            // hit only on the first click.
            if (!clickLogged) {
              clickLogged = true;

              List<String> clickTrackingUrls = trackingConfig.a(com.facebook.ads.internal.m.e.c);
              if (clickTrackingUrls == null || clickTrackingUrls.isEmpty()) {
                // No click tracking URLs configured.
                if (g.this.c_3 != null) {
                  g.this.c_3.a();
                }

                return;
              }
              for (String url : clickTrackingUrls) {
                new com.facebook.ads.internal.w.e.e(b_3, null).execute(url);
              }
            }

            if (g.this.c_3 != null) {
              g.this.c_3.a();
            }
          }
        },
      g_3,
      extraParams,
      NativeAdBase.getViewTraversalPredicate());
  }


  @Override
  protected void a(String uniqueId) {
    // support-v4 and RecyclerView must be present before an ad is requested
    com.facebook.ads.internal.protocol.a dependencyError = e.a(b_3,
      Integer.valueOf(0),
      Integer.valueOf(1));
    // On a missing dependency the error goes to onError and super.a is skipped, so no request is
    // made; in crash mode e.a throws rather than returning.
    if (dependencyError != null) {
      onError(dependencyError);
      return;
    }
    super.a(uniqueId);
  }


  @Override
  @Nullable
  com.facebook.ads.internal.protocol.a c() {
    // Returns null, meaning no error, when no media caching is requested or d() is true; only a
    // cache flag other than NONE together with d() false yields the error.
    if (this.h.h == null || this.h.h == com.facebook.ads.NativeAdBase.MediaCacheFlag.NONE) {
      return null;
    }
    if (d()) {
      return null;
    }
    return new com.facebook.ads.internal.protocol.a(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, StringDecoder.decode(""));
  }
}
