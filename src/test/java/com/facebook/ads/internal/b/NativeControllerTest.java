package com.facebook.ads.internal.b;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.adapters.NativeAdapterListener;
import com.facebook.ads.internal.adapters.a_2;
import com.facebook.ads.internal.cache2.AdLogger;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.m.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeControllerTest {
   private final Context context = RuntimeEnvironment.getApplication();

   // The native adapter's own load reads its settings and its data under one hidden (empty) key, so it cannot run
   // here: this one only hands over the controller's listener. The response brings no tracking URLs.
   @Test
   public void aClickWithoutClickTrackingUrlsStillReachesTheAdsListener() throws Exception {
      final List<NativeAdapterListener> adapterListeners = new ArrayList<>();
      NativeAdResponse adapter = new NativeAdResponse() {
         @Override
         public void loadAd(Context context, NativeAdapterListener adListener, AdLogger logger, Map<String, Object> params, AdData.EventListener eventListener) {
            adapterListeners.add(adListener);
         }
      };
      final List<String> heard = new ArrayList<>();
      g controller = new g(context, new a("native-placement", null, null, null, 1));
      controller.a(new a_2() {
         @Override
         public void a() {
            heard.add("clicked");
         }
      });
      controller.a(adapter, new c(d.a(new JSONObject()), null, null), new com.facebook.ads.internal.m.a("ad-1", "", new JSONObject(), null), new HashMap<String, Object>());
      adapterListeners.get(0).onAdClicked(adapter);
      assertEquals("[clicked]", heard.toString());
   }
}
