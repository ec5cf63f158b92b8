/*
 * Reports whether the screen is on through PowerManager, choosing the call by SDK level.
 * isScreenActive combines this with KeyguardState.isLocked. A null context or any exception yields
 * true, and exceptions are also reported with SCREEN_STATE.
 */
package com.facebook.ads.internal.screen;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.facebook.ads.internal.error.ErrorCode;
import com.facebook.ads.internal.error.ErrorReporter;

import decoder.StringDecoder;

public class ScreenState {
  private static final String tag = "";

  /**
   * Determines if screen is on or off.
   *
   * @param context Application or Activity context
   */
  public static boolean isScreenOn(final Context context) {
    if (context == null) {
      Log.v(tag, StringDecoder.decode(""));
      return true;
    }
    try {
      PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
      // isInteractive exists from API 20 (KITKAT_WATCH). Earlier releases fall back to isScreenOn.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        return powerManager.isInteractive();
      } else {
        return powerManager.isScreenOn();
      }
    } catch (Exception e) {
      Log.e(tag, StringDecoder.decode(""), e);
      ErrorReporter.report(
          context,
          StringDecoder.decode(""),
          ErrorCode.SCREEN_STATE,
          e);
      // Failure gives the same answer as a null context.
      return true;
    }
  }


  public static boolean isScreenActive(final Context context) {
    // && short-circuits, so the keyguard is queried only when the screen reads as on. The result
    // is true only when both checks are true.
    return isScreenOn(context) && KeyguardState.isLocked(context);
  }
}
