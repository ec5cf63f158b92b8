package com.facebook.ads.internal.clicks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.ads.internal.cache2.AdLogger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTimerTest {
   // After a click the app's activity goes to the background; the time away is logged once, when it comes back.
   @Test
   public void timeAwayIsLoggedOnceWhenTheActivityResumes() {
      final List<String> logged = new ArrayList<>();
      // A dynamic proxy records each AdLogger call as the method name plus its first argument, so
      // no real logger is needed.
      AdLogger logger = (AdLogger) Proxy.newProxyInstance(AdLogger.class.getClassLoader(), new Class<?>[] {AdLogger.class},
            (proxy, method, args) -> logged.add(method.getName() + " " + args[0]));
      ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
      ActivityTimer.create(logger, controller.get()).start("placement");
      controller.pause().stop();
      // Nothing is logged while the activity is away in the background.
      assertEquals("[]", logged.toString());
      controller.restart().start().resume();
      assertEquals("[logActivityDuration placement]", logged.toString());
      // A later pause and resume logs nothing more, because the time away is logged only once.
      controller.pause().resume();
      assertEquals(1, logged.size());
   }
}
