/*
 * Sends internal exceptions to a background report queue. reportOnce first drops any error code
 * already seen in this process and then applies sampling, while report applies sampling alone.
 * Both use shouldReport to compare a random draw against a rate read from the context. sendReport
 * may echo the error to the log, then on a single worker thread adds className and errorCode to
 * the extra data and passes it with the exception to ErrorReportCache. Throwables raised along the
 * way go to logError, which rethrows them wrapped when crashOnError is set.
 */
package com.facebook.ads.internal.error;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.facebook.ads.internal.reporting.ErrorReportCache;
import com.facebook.ads.internal.settings.AdInternalSettings;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@AnyThread
public class ErrorReporter {

  public interface ExtraDataProvider {
    boolean isEnabled();

    Map<String, String> getExtraData();
  }

  /**
   * When true, logError rethrows. report throws before sampling, unless debug-assert suppression
   * applies. The worker task also throws when no provider is set. Each of these throws is caught
   * and passed to logError, so it escapes to the caller wrapped.
   */
  static public boolean crashOnError = false;

  @Nullable
  static public ExtraDataProvider extraDataProvider;

  /**
   * Guarded by its own monitor. It only grows, one entry per distinct code, for the life of the
   * process.
   */
  private static final Set<Integer> reportedErrorCodes = new HashSet<>();

  /**
   * One thread, so reports are sent one at a time in the order they were submitted. It is
   * non-private so tests can swap it.
   */
  @VisibleForTesting static Executor executor = Executors.newSingleThreadExecutor();

  /**
   * Sends an exception report if it's not exceeding the sampling rate and if the error code has not
   * been reported before (per app launch).
   */
  public static void reportOnce(final Context context, final String className,
          final int errorCode, final Exception exception) {
    try {
      // check if error was reported before
      boolean firstTimeReporting = false;
      // Checking and adding under one lock means two threads racing with the same code cannot both
      // treat it as the first occurrence.
      synchronized (reportedErrorCodes) {
        if (!reportedErrorCodes.contains(errorCode)) {
          firstTimeReporting = true;
          reportedErrorCodes.add(errorCode);
        }
      }

      // The code is marked as reported before sampling runs. If its first occurrence is sampled
      // out, that code is never sent again in this process.
      if (firstTimeReporting && shouldReport(context, className, errorCode, Math.random())) {
        sendReport(context, className, errorCode, exception);
      }
    } catch (Throwable t) {
      logError(t);
    }
  }

  /**
   * Logs an internal error and rethrows it when crashOnError is set.
   *
   * @param t Error that is logged
   */
  public static void logError(Throwable t) {
    Log.e(StringDecoder.decode(""), StringDecoder.decode(""), t);
    if (ErrorReporter.crashOnError) {
      throw new RuntimeException(t);
    }
  }

  @VisibleForTesting
  static boolean shouldReport(final Context context, final String className, final int errorCode, final double randomFloat) {
    double samplingRate;
    double divisor;
    // A key built from className and errorCode is checked against the collection from s(context).
    // On a match, the rates from u and t are multiplied and scaled by 10000. For example, 10 × 50
    // / 10000 = 0.05. Otherwise u alone is scaled by 100.
    if (com.facebook.ads.internal.r.a.s(context).contains(className + StringDecoder.decode("") + errorCode)) {
      samplingRate = com.facebook.ads.internal.r.a.u(context) * com.facebook.ads.internal.r.a.t(context);
      divisor = 10000.0;
    } else {
      samplingRate = com.facebook.ads.internal.r.a.u(context);
      divisor = 100.0;
    }
    // randomFloat lies in [0,1). A scaled rate of 0.05 gives a threshold of 0.95, so about 5% of
    // calls pass. A rate at or above the divisor always passes. A rate of zero or less never
    // passes.
    return randomFloat >= (1 - samplingRate / divisor);
  }

  public static void report(final Context context, final String className, final int errorCode, final Exception exception) {
    try {
      // A null context is logged instead of reported, so nothing is sampled or sent.
      if (context == null) {
        logError(new RuntimeException(StringDecoder.decode("")));
        return;
      }
      com.facebook.ads.internal.n.a.a(context);
      if (ErrorReporter.crashOnError) {
        String s = StringDecoder.decode("") + className + StringDecoder.decode("") + errorCode;
        // The throw happens before sampling and is caught below. It is skipped only for
        // DEBUG_ASSERT when suppressDebugAssertCrash is set.
        if (!AdInternalSettings.suppressDebugAssertCrash || errorCode != ErrorCode.DEBUG_ASSERT) {
          throw new RuntimeException(s, exception);
        }
      }
      if (shouldReport(context, className, errorCode, Math.random())) {
        sendReport(context, className, errorCode, exception);
      }
    } catch (Throwable t) {
      logError(t);
    }
  }

  /**
   * Handles sending the request, and potentially printing a debug message
   */
  private static void sendReport(final Context context, final String className, final int errorCode, final Exception exception) {
    // isEnabled controls only this local log line. The worker task still uses the provider's data
    // when the provider is disabled.
    boolean loggingEnabled = extraDataProvider != null && extraDataProvider.isEnabled();
    if (loggingEnabled) {
      String message = StringDecoder.decode("") + className + StringDecoder.decode("") + errorCode;
      Log.e(StringDecoder.decode(""), message, exception);
    }
    // Report the error async
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          final Map<String, String> extraData;
          // The field is read again on the worker thread, so it may have changed since the check
          // above.
          if (extraDataProvider != null) {
            extraData = extraDataProvider.getExtraData();
          } else {
            if (ErrorReporter.crashOnError) {
              String s = StringDecoder.decode("");
              throw new RuntimeException(s, exception);
            }
            extraData = new HashMap<>();
          }
          // put is called on whatever map getExtraData returned. These two entries replace any
          // values the provider stored under the same keys.
          extraData.put(StringDecoder.decode(""), className);
          extraData.put(StringDecoder.decode(""), String.valueOf(errorCode));
          ErrorReportCache.reportException(
              exception,
              context,
              extraData);
        } catch (Throwable t) {
          logError(t);
        }
      }
    });
  }
}
