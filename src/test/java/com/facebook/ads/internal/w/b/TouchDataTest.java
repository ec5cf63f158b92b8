package com.facebook.ads.internal.w.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchDataTest {
   private final Context context = RuntimeEnvironment.getApplication();

   // The data's keys are hidden (empty), so the map keeps the last value put: the touch type.
   private String touchType(View down, View up) {
      View root = new View(context);
      w data = new w();
      data.a();
      data.a(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0), root, down);
      data.a(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0), root, up);
      return data.e().get("");
   }

   @Test
   public void touchTypeTellsATapFromATouchAcrossViewsAndATaggedView() {
      View button = new View(context);
      View other = new View(context);
      assertNull(new w().e());
      assertEquals("0", touchType(button, button));
      assertEquals("1", touchType(button, other));
      button.setTag(j.p, j.c);
      assertEquals("2", touchType(button, button));
      button.setTag(j.p, "not a touch type");
      assertEquals("3", touchType(button, button));
   }

   // The recording limit is kept under a hidden (empty) key of the settings store; it is removed again afterwards.
   @Test
   public void recordingMayGoOnAFewMillisecondsIntoALimitOfOneSecond() throws Exception {
      Field store = com.facebook.ads.internal.r.a.class.getDeclaredField("b");
      store.setAccessible(true);
      SharedPreferences settings = (SharedPreferences) store.get(com.facebook.ads.internal.r.a.af(context));
      settings.edit().putString("", "1").commit();
      try {
         w data = new w();
         data.a();
         SystemClock.sleep(50);
         assertTrue(data.a(context));
      } finally {
         settings.edit().remove("").commit();
      }
   }
}
