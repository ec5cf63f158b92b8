package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bribetra.sdk.manager.fullscreen.InterstitialCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the program: the launcher activity in Robolectric, its log printed to stdout.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Before
   public void printLog() {
      // Prints the SDK's log lines to stdout so that a failed start can be read.
      ShadowLog.stream = System.out;
   }

   @Test
   public void startCreatesTheSdkInstance() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      SdkInstance instance = SdkInstance.getInstance(activity);
      assertTrue(instance instanceof SdkInstanceImpl);
      assertTrue(instance.isActive());
      // Both getInstance overloads must return the same object.
      assertSame(instance, SdkInstance.getInstance(activity.getPackageName(), new InstanceOptions(), activity));
      assertSame(activity.getApplicationContext(), com.facebook.ads.internal.i.a.a());
   }

   @Test
   public void anEndedStartLeavesNoInterstitialListenerBehind() {
      // The count is compared with its value before the start, not with zero, so earlier listeners
      // don't count.
      int before = InterstitialCallbacks.getInstance().listeners.size();
      Robolectric.buildActivity(MainActivity.class).setup().destroy();
      assertEquals(before, InterstitialCallbacks.getInstance().listeners.size());
   }
}
