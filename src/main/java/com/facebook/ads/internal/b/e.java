/*
 * Checks whether the classes behind the given dependency codes can be loaded and, if one is
 * missing, returns an ad error, throws, or does nothing, depending on the integration error mode.
 * a(Context) works out the mode from a stored setting and the app's debuggable flag. a(Context,
 * Integer...) uses that mode twice: first to decide whether to check at all, then to decide how to
 * report a missing class. Each missing class is logged and reported once on its own before the
 * mode-specific result is built.
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

import java.util.Locale;

/**
 * Checks at runtime that the support library classes used by ads are present. A missing one is
 * logged and, depending on the integration error mode, returned as an ad error or raised as an exception.
 */
public class e {

  public static @Nullable
  com.facebook.ads.internal.protocol.a a(Context context, Integer... dependencies) {
    // When com.facebook.ads.internal.r.a.aa(context) is true, nothing is checked and null is
    // returned.
    if (com.facebook.ads.internal.r.a.aa(context)) {
      return null;
    }

    AdSettings.IntegrationErrorMode integrationErrorMode = a(context);
    String errorMessage = String.format(Locale.US, AdErrorType.MISSING_DEPENDENCIES_ERROR.getDefaultErrorMessage(), StringDecoder.decode(""));
    // Only crash and callback modes go on to check classes; any other mode logs the message and
    // returns null without loading anything.
    switch (integrationErrorMode) {
      case INTEGRATION_ERROR_CRASH_DEBUG_MODE:
      case INTEGRATION_ERROR_CALLBACK_MODE:
        break;
      default:
        Log.e(StringDecoder.decode(""), errorMessage);
        return null;
    }

    boolean hasAllDependencies = true;
    for (Integer dependency : dependencies) {
      Class dependencyClass = null;
      String dependencyName = null;
      // Throwable is caught so that both a NoClassDefFoundError from touching a missing class and
      // a ClassNotFoundException from forName mark it missing. A null entry fails unboxing here,
      // so it also counts as missing, with a null name.
      try {
        // 0: support-v4, 1: RecyclerView; anything else is not checked
        switch (dependency) {
          case 0:
            dependencyName = StringDecoder.decode("");
            dependencyClass = LocalBroadcastManager.class;
            break;
          case 1:
            dependencyName = StringDecoder.decode("");
            dependencyClass = RecyclerView.class;
            break;
          default:
            continue;
        }
        Class.forName(dependencyClass.getName());
      }
      catch (Throwable t) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("")
          + dependencyName);
        com.facebook.ads.internal.error.ErrorReporter.reportOnce(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.r, new Exception(StringDecoder.decode("") + dependencyName));
        hasAllDependencies = false;
      }
    }
    if (hasAllDependencies) {
      return null;
    }


    // we are missing a dependency, let's report an error
    switch (integrationErrorMode) {
      case INTEGRATION_ERROR_CALLBACK_MODE:
        com.facebook.ads.internal.protocol.a adError = com.facebook.ads.internal.protocol.a.a(AdErrorType.MISSING_DEPENDENCIES_ERROR, errorMessage);
        Log.e(StringDecoder.decode(""), errorMessage);
        com.facebook.ads.internal.error.ErrorReporter.reportOnce(context, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.r, new Exception(errorMessage));
        return adError;
      case INTEGRATION_ERROR_CRASH_DEBUG_MODE:
        throw new RuntimeException(errorMessage + StringDecoder.decode(""));
      default:
        // dead end
        return null;
    }
  }

  /**
   * Reads the mode stored in AdInternalSettings.a_3 and defaults to crash mode when none is set.
   * Crash mode becomes callback mode for apps without FLAG_DEBUGGABLE, so only debuggable apps can
   * get the exception. Example: no stored mode and no debuggable bit gives callback mode.
   */
  public static AdSettings.IntegrationErrorMode a(Context context) {
    AdSettings.IntegrationErrorMode integrationErrorMode =
      (AdSettings.IntegrationErrorMode) AdInternalSettings.a_3.getSerializable(StringDecoder.decode(""));

    if (integrationErrorMode == null) {
      integrationErrorMode = AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE;
    }

    // crash debug mode falls back to callback mode unless the app is debuggable
    if (integrationErrorMode == AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE
      && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
      return AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE;
    }

    return integrationErrorMode;
  }
}
