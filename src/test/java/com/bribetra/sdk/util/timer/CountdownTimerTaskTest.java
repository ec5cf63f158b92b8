package com.bribetra.sdk.util.timer;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.bribetra.sdk.model.adcache.AdPlacement;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTaskTest {
   @Test
   public void countsDownThenTellsItsListenerOnce() {
      // The timer runs for 3000 ms, so the checks at 1500 ms and 3500 ms fall on either side of
      // its end.
      CountdownTimerTask timer = new CountdownTimerTask(new AdPlacement(), 3000);
      AtomicInteger finished = new AtomicInteger();
      timer.listener = finished::incrementAndGet;
      timer.start();
      // At 1500 of 3000 ms the timer is mid-count: the listener has not run, and the remaining
      // time lies strictly between 0 and 3000.
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
      assertEquals(0, finished.get());
      assertEquals(true, timer.remainingMillis > 0 && timer.remainingMillis < 3000);
      // Another 2000 ms brings the clock to 3500 ms, past the end, so the listener has run exactly
      // once and the remaining time is 0.
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
      assertEquals(1, finished.get());
      assertEquals(0, timer.remainingMillis);
   }
}
