/*
 * Runs one interstitial ad request by exchanging numbered messages with a remote service and
 * turning the replies into listener callbacks. A load stores the cache flags and settings key in
 * the shared request object e_4, then either calls b() at once or sets b_3.c and calls b_3.a().
 * a() builds the 1010 load message from what the load stored. Replies arrive in a(Message), which
 * records state and the expiration time and then notifies e_4.c. Once field f has been assigned,
 * load, show and the state queries go to it instead.
 */
package com.facebook.ads.internal.c;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.util.v;
import com.facebook.ads.internal.error.ErrorReporter;

import decoder.StringDecoder;

import java.util.EnumSet;

@UiThread
public class f extends b {

  private final g e_4;

  @Nullable
  private d f;

  public f(g request) {
    super(request.a_3.getApplicationContext());
    this.e_4 = request;
  }

  /**
   * Sends 1012 with no data, calls b_3.b() and clears the ad wrapper in e_4; error, dismissal and
   * destroy call it whenever b_3.b_3 is set.
   */
  private void h(){
    a(1012,null);
    b_3.b();
    e_4.a(null);
  }

  /**
   * Reads the cache flags and settings key stored in e_4 by the load method, plus c_3 and the
   * global settings bundle, so a load must have stored them first.
   */
  @Override
  Message a() {
    Message msg = Message.obtain(null, 1010);
    msg.getData().putString(StringDecoder.decode(""), e_4.b);
    msg.getData().putString(StringDecoder.decode(""), c_3);
    msg.getData().putString(StringDecoder.decode(""), e_4.f);
    msg.getData().putString(StringDecoder.decode(""), e_4.d);
    msg.getData().putSerializable(StringDecoder.decode(""), e_4.e);
    msg.getData().putBundle(StringDecoder.decode(""), AdInternalSettings.a_3);

    return msg;
  }

  /**
   * Handles a reply in two passes: the first switch updates state and request fields, and the
   * second forwards the event to e_4.c.
   */
  @Override
  public void a(Message msg) {
    InterstitialAd adWrapper = e_4.a();
    // Without a wrapper there is nothing to pass to the callbacks, so the reply is reported and
    // dropped.
    if (adWrapper == null) {
      ErrorReporter.report(a_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.n,
          new Exception(StringDecoder.decode("")));
      return;
    }

    switch (msg.what) {
      case 1020:
        d.a(a_2.a.c);
        Bundle dataAdLoaded = msg.getData().getBundle(StringDecoder.decode(""));
        if (dataAdLoaded != null) {
          // g() reads this value; if the bundle is missing, e_4.g keeps its old value.
          long expirationTime = dataAdLoaded.getLong(StringDecoder.decode(""));
          e_4.g = expirationTime;
        } else {
          ErrorReporter.report(a_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.m,
              new Exception(StringDecoder.decode("") + msg));
        }

        e_4.a(null);
        break;
      case 10:
      case 1023:
        // Error: reset the state, release the service and report to the listener
        d.a(a_2.a.g);
        if (b_3.b_3) {
          h();
        }
        Bundle dataAdError = msg.getData().getBundle(StringDecoder.decode(""));
        if (dataAdError != null) {
          int errorCode = dataAdError.getInt(StringDecoder.decode(""));
          String errorMessage = dataAdError.getString(StringDecoder.decode(""));
          if (e_4.c != null) {
            e_4.c.onError(adWrapper, new AdError(errorCode, errorMessage));
          } else {
            Log.e(StringDecoder.decode(""), errorMessage);
          }
        } else {
          ErrorReporter.report(a_3, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.m,
              new Exception(StringDecoder.decode("") + msg));
        }

        // Returning here skips the second switch, so onError is the only callback for codes 10 and
        // 1023.
        e_4.a(null);
        return;
      case 1015:
        b_3.a(StringDecoder.decode(""));
        break;
      case 1016:
        b_3.a(StringDecoder.decode(""));
        break;
      case 1017:
        b_3.a(StringDecoder.decode(""));
        break;
      case 1022:
        d.a(a_2.a.e);
        if (b_3.b_3) {
          h();
        }
        break;
    }
    // With no listener, the state changes above still happen but no callback runs.
    if (e_4.c == null) {
      return;
    }
    switch (msg.what) {
      case 1020:
        e_4.c.onAdLoaded(adWrapper);
        break;
      case 1025:
        e_4.c.onLoggingImpression(adWrapper);
        break;
      case 1024:
        e_4.c.onAdClicked(adWrapper);
        break;
      case 1021:
        e_4.c.onInterstitialDisplayed(adWrapper);
        break;
      case 1022:
        e_4.c.onInterstitialDismissed(adWrapper);
        break;
      case 1026:
        // A listener that is not the extended type gets no callback for 1026.
        if (e_4.c instanceof InterstitialAdExtendedListener) {
          InterstitialAdExtendedListener listener =
              (InterstitialAdExtendedListener) e_4.c;
          listener.onInterstitialActivityDestroyed();
          break;
        }
    }
  }

  /**
   * Checks run in order: missing dependencies report error 10 and stop, then a true result from
   * d.a stops silently, and only then is the wrapper stored.
   */
  public void a(
      InterstitialAd adWrapper,
      EnumSet<CacheFlag> cacheFlags,
      String settingsKey) {

    com.facebook.ads.internal.protocol.a dependencyError =
        com.facebook.ads.internal.b.e.a(a_3, 0, 1);
    if (dependencyError != null) {
      a(10, AdErrorType.MISSING_DEPENDENCIES_ERROR, dependencyError.b());
      return;
    }

    if (d.a(a_2.a.b, StringDecoder.decode(""))) {
      return;
    }

    e_4.a(adWrapper);

    // Once f is assigned, later loads go to it, and the cache flags and settings key are not
    // stored in e_4.
    if (f != null) {
      f.a(cacheFlags, settingsKey);
      return;
    }

    e_4.e = cacheFlags;
    e_4.f = settingsKey;

    // When a(e_4.a_3) is false, c() assigns f, so later calls take the f branches.
    if (!a(e_4.a_3)) {
      this.c();
      return;
    }

    // If b_3.b_3 is already set, the load message goes out now; otherwise b_3.c is set to true
    // before b_3.a() runs, so the flag is already visible inside that call.
    if (b_3.b_3) {
      b();
    } else {
      b_3.c = true;
      b_3.a();
    }
  }

  /**
   * Shows the ad and returns true only when message 1011 was sent.
   */
  public boolean a(InterstitialAd adWrapper) {
    if (d.a(a_2.a.d, StringDecoder.decode(""))) {
      return false;
    }
    e_4.a(adWrapper);
    if (b_3.b_3) {
      a(1011,null);
      return true;
    } else {
      if (f != null) {
        return f.e();
      }
    }
    // Reached only when b_3.b_3 is false and f is null; f is created and shown, but this call
    // returns false.
    f = new d(e_4, this, c_3);
    f.e();

    return false;
  }


  /**
   * Replaces f with a new one built from e_4 and c_3, then loads it with the cache flags and
   * settings key last stored in e_4.
   */
  @Override
  public void c() {
    f = new d(e_4, this, c_3);
    f.a(e_4.e, e_4.f);
  }

  /**
   * Calls h() only if b_3.b_3 is set, then f.a() if f exists, and finally records state f.
   */
  @Override
  public void d() {
    if (b_3.b_3) {
      h();
    }
    if (f != null) {
      f.a();
    }
    d.a(a_2.a.f);
  }

  /**
   * Without f, this reports loaded while d.a_3 still equals a_2.a.c, the value set on reply 1020;
   * a later error or dismissal changes it and makes this false.
   */
  public boolean f() {
    if (f != null) {
      return f.d();
    }
    return d.a_3 == a_2.a.c;
  }

  /**
   * Without f, an e_4.g of zero or less never counts as expired; with e_4.g at 5000, the ad is
   * expired once v.a() returns 5001 or more.
   */
  public boolean g() {
    if (f != null) {
      return f.c();
    }
    return e_4.g > 0L && v.a() > e_4.g;
  }
}
