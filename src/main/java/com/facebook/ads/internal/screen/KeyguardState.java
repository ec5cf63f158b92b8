/*
 * Collects keyguard and window state into a map of strings. The keyguard entry comes first, and
 * Activity contexts also get window type and two flag-derived entries. Any exception is logged and
 * reported with KEYGUARD_STATE, and the entries added before the failure are still returned.
 * isLocked turns that map into a boolean through z.b.
 */
package com.facebook.ads.internal.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;
import android.view.Window;

import com.facebook.ads.internal.w.b.z;
import com.facebook.ads.internal.error.ErrorCode;
import com.facebook.ads.internal.error.ErrorReporter;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class KeyguardState {
  private static final String tag = "";

  public static Map<String, String> getKeyguardInfo(final Context context) {
    Map<String, String> stateMap = new HashMap<>();
    // A null context yields an empty map, never null.
    if (context == null) {
      Log.v(tag, StringDecoder.decode(""));
      return stateMap;
    }
    try {
      KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
      // A missing KeyguardManager is recorded as "false" rather than skipped.
      stateMap.put(StringDecoder.decode(""), String.valueOf(keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()));
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        // Returns early with just the keyguard entry.
        if (window == null) {
          Log.v(tag, StringDecoder.decode(""));
          return stateMap;
        }
        // Get window attributes
        int flags = window.getAttributes().flags;
        int type = window.getAttributes().type;
        stateMap.put(StringDecoder.decode(""), Integer.toString(type));
        // Each flag test masks a single bit. Both bits sit below the sign bit, so comparing with >
        // 0 is enough.
        String visibility = (0x400000 & flags) > 0 ? StringDecoder.decode("") : StringDecoder.decode("");
        stateMap.put(StringDecoder.decode(""), visibility);
        String focus = (0x80000 & flags) > 0 ? StringDecoder.decode("") : StringDecoder.decode("");
        stateMap.put(StringDecoder.decode(""), focus);
      } else {
        // Non-Activity contexts have no window, so the map holds only the keyguard entry.
        Log.v(tag, StringDecoder.decode(""));
      }
    } catch (Exception e) {
      Log.e(tag, StringDecoder.decode(""), e);
      ErrorReporter.report(
          context,
          StringDecoder.decode(""),
          ErrorCode.KEYGUARD_STATE,
          e);
    }
    return stateMap;
  }

  public static boolean isLocked(final Context context) {
    // The map is rebuilt on every call, so the system service is queried afresh each time.
    Map<String, String> stateMap = getKeyguardInfo(context);
    return !z.b(stateMap);
  }
}
