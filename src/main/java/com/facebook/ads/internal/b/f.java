/*
 * Loads an interstitial through its adapter, races the load against a timeout posted on j(), and
 * forwards the adapter's callbacks to c_3. A load or error callback removes the posted runnable,
 * and a callback whose ad is not the current e_3 is ignored as stale. A loaded ad is kept in f,
 * which a() later casts back to the interstitial adapter type.
 */
package com.facebook.ads.internal.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapterListener;
import com.facebook.ads.internal.protocol.AdErrorType;

import decoder.StringDecoder;

import java.util.Map;

/**
 * {@link c} implementation for interstitial ads.
 */
public class f extends c {

  public f(Context context, a adRequestParams) {
    super(context, adRequestParams);
  }

  @Override
  protected void a() {
    ((com.facebook.ads.internal.adapters.g) f).a();
  }

  @Override
  protected void a(final AdAdapter adapter, com.facebook.ads.internal.m.c configQueue, final com.facebook.ads.internal.m.a trackingConfig, Map<String, Object> extraParams) {
    final com.facebook.ads.internal.adapters.g interstitialAdapter = (com.facebook.ads.internal.adapters.g) adapter;

    // Runs after configQueue.a().j() milliseconds unless a load callback removed it first. When
    // com.facebook.ads.internal.r.a.ac(b_3) is true, it clears e_3 so that a later load from this
    // adapter fails the e_3 check, and then reports INTERSTITIAL_AD_TIMEOUT; otherwise it calls
    // i().
    final Runnable timeoutRunnable = new Runnable() {
      @Override
      public void run() {
        f.this.a(interstitialAdapter);
        if (com.facebook.ads.internal.r.a.ac(b_3)) {
          e_3 = null;
          c_3.a(
            new com.facebook.ads.internal.protocol.a(
              AdErrorType.INTERSTITIAL_AD_TIMEOUT,
              StringDecoder.decode("")));
        } else {
          f.this.i();
        }
      }
    };
    j().postDelayed(timeoutRunnable, configQueue.a().j());

    interstitialAdapter.a(b_3, new InterstitialAdapterListener() {
          @Override
          public void onInterstitialActivityDestroyed() {
            c_3.f();
          }

          @Override
          public void onInterstitialAdClicked(com.facebook.ads.internal.adapters.g ad, String url, boolean succeed) {
            c_3.a();

            // TextUtils.isEmpty treats null as empty, so a null url opens nothing, while c_3.a()
            // above still runs on every click.
            boolean rightOpen = !TextUtils.isEmpty(url);
            if (succeed && rightOpen) {
              Intent intent = new Intent(StringDecoder.decode(""));
              // Starting an activity from a non-activity context needs a new task.
              if (!(b_3 instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              }
              intent.setData(Uri.parse(url));
              b_3.startActivity(intent);
            }
          }

          @Override
          public void onInterstitialAdDismissed(com.facebook.ads.internal.adapters.g ad) {
            c_3.d();
          }

          @Override
          public void onInterstitialAdDisplayed(com.facebook.ads.internal.adapters.g ad) {
            c_3.e();
          }

          @Override
          public void onInterstitialAdLoaded(com.facebook.ads.internal.adapters.g ad) {
            if (ad != e_3) {
              return;
            }
            // Reached only when both ad and e_3 are null. The case is then rerouted through
            // onInterstitialError, whose e_3 check also passes, and ends as internal error 2004.
            if (ad == null) {
              String message = StringDecoder.decode("");
              com.facebook.ads.internal.error.ErrorReporter.report(
                b_3,
                StringDecoder.decode(""),
                com.facebook.ads.internal.error.ErrorCode.b,
                new com.facebook.ads.internal.protocol.b(AdErrorType.NO_ADAPTER_ON_LOAD, message));
              onInterstitialError(ad, AdError.internalError(2004));
              return;
            }

            // Cancelling before the ad is stored keeps the timeout from discarding an ad that has
            // already loaded.
            j().removeCallbacks(timeoutRunnable);
            f.this.f = ad;
            c_3.a(ad);
          }

          @Override
          public void onInterstitialError(com.facebook.ads.internal.adapters.g ad, AdError adError) {
            if (ad != e_3) {
              return;
            }
            j().removeCallbacks(timeoutRunnable);
            f.this.a(ad);
            // Both branches forward the same error; only the else branch calls i() first.
            if (com.facebook.ads.internal.r.a.ac(b_3)) {
              c_3.a(new com.facebook.ads.internal.protocol.a(adError.getErrorCode(), adError.getErrorMessage()));
            } else {
              f.this.i();
              c_3.a(new com.facebook.ads.internal.protocol.a(adError.getErrorCode(), adError.getErrorMessage()));
            }
          }

          @Override
          public void onInterstitialLoggingImpression(com.facebook.ads.internal.adapters.g ad) {
            c_3.b();
          }
        }, extraParams, g_3, h.d_3, h.e);
  }
}
