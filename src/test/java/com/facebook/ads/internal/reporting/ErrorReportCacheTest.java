package com.facebook.ads.internal.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.facebook.ads.internal.k.c;
import com.facebook.ads.internal.util.processname.ProcessName;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportCacheTest {
   private Context context;

   // The report file's name is hidden (empty); in a secondary process it gets the process suffix, so it is a file.
   // The settings store is opened first, as at the SDK's start in the main process.
   @Before
   public void runInSecondaryProcess() throws Exception {
      context = RuntimeEnvironment.getApplication();
      com.facebook.ads.internal.r.a.af(context);
      setProcessName(context.getPackageName() + ":reports");
      // Reports left by an earlier test are cleared so that each test starts with none.
      ErrorReportCache.clearReports(context);
   }

   @After
   public void backToMainProcess() throws Exception {
      // cachedProcessName is static, so without this reset later tests would still run as the
      // secondary process.
      setProcessName(null);
   }

   private static void setProcessName(String processName) throws Exception {
      Field name = ProcessName.class.getDeclaredField("cachedProcessName");
      name.setAccessible(true);
      // The field is static, so set takes null as its target object.
      name.set(null, processName);
   }

   @Test
   public void crashIsWrittenToTheReportCacheAndHandedOn() throws Exception {
      final Throwable[] handedOn = new Throwable[1];
      Thread.UncaughtExceptionHandler next = (thread, error) -> handedOn[0] = error;
      RuntimeException crash = new RuntimeException("boom");

      // The handler records the crash and then hands the same Throwable to the next handler.
      new c(next, context, new HashMap<String, String>()).uncaughtException(Thread.currentThread(), crash);

      assertSame(crash, handedOn[0]);
      assertEquals(1, ErrorReportCache.readReports(context).length());
      assertEquals(1, ErrorReportCache.getPendingCount(context));
   }

   @Test
   public void sentReportsAreSkippedAndPrunedFromTheFile() throws Exception {
      ErrorReportCache.reportException(new Exception("first"), context, new HashMap<String, String>());
      String key = ErrorReportCache.readReports(context).getJSONObject(0).getString("");

      // Blocking the report's key hides it from readReports at once. Pruning then leaves no report
      // pending and none to read.
      ErrorReportCache.blockKey(key);
      assertEquals(0, ErrorReportCache.readReports(context).length());

      ErrorReportCache.pruneReports(context);
      assertEquals(0, ErrorReportCache.getPendingCount(context));
      assertEquals(0, ErrorReportCache.readReports(context).length());
   }
}
