/*
 * Loads a rewarded video through its adapter and maps each adapter callback to a call on c_3;
 * unlike the interstitial and native loaders, it posts no timeout. The loaded adapter is kept in
 * f, which both a() and a(RewardData) cast to s.
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.k;
import com.facebook.ads.internal.adapters.s;
import com.facebook.ads.internal.adapters.t;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.protocol.AdPlacementType;

import decoder.StringDecoder;

import java.util.Map;

/**
 * {@link c} implementation for rewarded video ads.
 */
public class h extends c {

  public h(Context context, a adRequestParams) {
    super(context, adRequestParams);
  }


  @Override
  protected void a() {
    s adapter = (s) this.f;
    adapter.a(h.g);
    adapter.b();
  }


  /**
   * Throws IllegalStateException when nothing is loaded or when the stored adapter's placement is
   * not REWARDED_VIDEO, before any cast to s.
   */
  public void a(RewardData rewardData) {
    if (f == null) {
      throw new IllegalStateException(StringDecoder.decode(""));
    }
    if (f.getPlacementType() != AdPlacementType.REWARDED_VIDEO) {
      throw new IllegalStateException(StringDecoder.decode(""));
    }
    ((s) f).a(rewardData);
  }


  @Override
  protected void a(final AdAdapter adapter, com.facebook.ads.internal.m.c configQueue, com.facebook.ads.internal.m.a trackingConfig, Map<String, Object> extraParams) {
    ((k) adapter).a(b_3, new t() {

      @Override
      public void a() {
        h.this.c_3.h();
      }

      @Override
      public void a(s adapter) {
        h.this.f = adapter;
        h.this.c_3.a(adapter);
      }

      @Override
      public void a(s adapter, AdError adError) {
        // The adapter's AdError is not passed on: c_3 always gets INTERNAL_ERROR with a null
        // message, and then a(adapter) and i() run.
        h.this.c_3.a(new com.facebook.ads.internal.protocol.a(AdErrorType.INTERNAL_ERROR, null));
        h.this.a(adapter);
        h.this.i();
      }

      @Override
      public void b() {
        h.this.c_3.k();
      }

      @Override
      public void b(s adapter) {
        h.this.c_3.a();
      }

      @Override
      public void c(s adapter) {
        h.this.c_3.b();
      }

      @Override
      public void d(s adapter) {
        h.this.c_3.g();
      }

      @Override
      public void e(s adapter) {
        h.this.c_3.i();
      }

      @Override
      public void f(s adapter) {
        h.this.c_3.j();
      }
    }, extraParams, h.f, h.e);
  }


  @Override
  @Nullable
  com.facebook.ads.internal.protocol.a c() {
    // When h.f is false there is no error; otherwise the error is returned only when d() is false.
    if (!h.f) {
      return null;
    }
    if (d()) {
      return null;
    }
    return new com.facebook.ads.internal.protocol.a(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, StringDecoder.decode(""));
  }
}
