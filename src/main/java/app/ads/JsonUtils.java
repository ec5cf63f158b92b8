package app.ads;

import org.json.JSONObject;

final class JsonUtils {
   private JsonUtils() {
   }

   // The string under key, or fallback when the key is absent or null (the callback, if any, is told).
   static String optString(JSONObject json, String key, String fallback, LookupCallback callback) {
      if (json != null && json.has(key) && !json.isNull(key)) {
         return json.optString(key, fallback);
      }
      if (callback != null) {
         callback.onMissing(key);
      }
      return fallback;
   }
}
