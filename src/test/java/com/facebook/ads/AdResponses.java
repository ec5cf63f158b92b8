package com.facebook.ads;

import com.facebook.ads.internal.cache3.AdLoader2;
import com.facebook.ads.internal.cache3.f;
import com.facebook.ads.internal.m.a;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.m.d;
import com.facebook.ads.internal.protocol.AdPlacementType;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

// Plays the ad server for a test: hands the next ad request a response with one ad through AdLoader2's load interceptor.
// A real request brings no ad here (its URL and the response's type are hidden names), nor does the placement type of
// the response's settings m.d parse (its key is hidden too), so both are set from here.
final class AdResponses {
   static void handOver(JSONObject adData, AdPlacementType type) throws Exception {
      d settings = d.a(new JSONObject());
      // Reflection writes the private field f. Renaming that field in d breaks this at run time,
      // not at compile time.
      Field placementType = d.class.getDeclaredField("f");
      placementType.setAccessible(true);
      placementType.set(settings, type);
      final c response = new c(settings, null, null);
      response.a(new a("ad-1", "", adData, null));
      interceptor(new AdLoader2.LoadInterceptor() {
         @Override
         public void onExtras(AdLoader2 loader, Map<String, String> extras) {
         }

         @Override
         public AdLoader2.InterceptResult onIntercept(AdLoader2 loader, com.facebook.ads.internal.u.b request) {
            AdLoader2.InterceptResult result = new AdLoader2.InterceptResult();
            result.ad = new f(response, "", "", "");
            return result;
         }
      });
   }

   static void interceptor(AdLoader2.LoadInterceptor interceptor) throws Exception {
      // loadInterceptor is static, so set takes null as its target object. Passing a null
      // interceptor clears it.
      Field field = AdLoader2.class.getDeclaredField("loadInterceptor");
      field.setAccessible(true);
      field.set(null, interceptor);
   }
}
