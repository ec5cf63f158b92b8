package com.facebook.ads.internal.cache2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.facebook.ads.internal.j.a;
import com.facebook.ads.internal.j.d;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
   private final Context context = RuntimeEnvironment.getApplication();

   // Table and column names are hidden (empty), so the insert fails and the callback gets the insert error.
   @Test
   public void loggedEventRunsAsADatabaseTaskAndAnswersItsCallback() throws Exception {
      final String[] answer = new String[2];
      // get() blocks until the database task has finished. Idling the main looper afterwards runs
      // any callback posted there.
      new d(context).a("impression", 0, "event", 1.0d, 0.0d, "session", new HashMap<String, String>(), new a<String>() {
         @Override
         public void a(int code, String message) {
            answer[0] = code + " " + message;
         }

         @Override
         public void a() {
            answer[1] = "done";
         }
      }).get();
      ShadowLooper.idleMainLooper();
      // A failed insert runs both callbacks: the error with code 3, then a().
      assertEquals("3 Database insert failed", answer[0]);
      assertEquals("done", answer[1]);
   }
}
