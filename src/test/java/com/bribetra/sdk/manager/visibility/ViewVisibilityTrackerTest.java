package com.bribetra.sdk.manager.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The visibility tracker of the native video view: a registered view is reported visible when at least the asked share
// of it is on screen. (Its later checks wait for a connection that the hidden permission name never grants.)
@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityTrackerTest {
   // Robolectric keeps an activity's window GONE until the window manager says the app is visible.
   private static void showWindow(Activity activity) throws Exception {
      Object viewRoot = activity.getWindow().getDecorView().getViewRootImpl();
      Method dispatch = viewRoot.getClass().getDeclaredMethod("dispatchAppVisibility", boolean.class);
      dispatch.setAccessible(true);
      dispatch.invoke(viewRoot, true);
   }

   @Test
   public void aViewCountsAsVisibleOnlyWhenEnoughOfItIsOnScreen() throws Exception {
      ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
      Activity activity = controller.get();
      FrameLayout root = new FrameLayout(activity);
      View inside = new View(activity);
      View halfOut = new View(activity);
      View hidden = new View(activity);
      hidden.setVisibility(View.INVISIBLE);
      root.addView(inside, new FrameLayout.LayoutParams(100, 100));
      root.addView(halfOut, new FrameLayout.LayoutParams(100, 100));
      root.addView(hidden, new FrameLayout.LayoutParams(100, 100));
      activity.setContentView(root);
      controller.start().resume().visible();
      showWindow(activity);
      shadowOf(Looper.getMainLooper()).idle();
      halfOut.layout(root.getWidth() - 50, 0, root.getWidth() + 50, 100);

      assertTrue(ViewVisibilityTracker.isViewVisibleAtRatio(halfOut, 0.5));
      assertFalse(ViewVisibilityTracker.isViewVisibleAtRatio(halfOut, 0.9));

      ViewVisibilityTracker tracker = ViewVisibilityTracker.getInstance(activity);
      List<String> seen = new ArrayList<>();
      ViewVisibilityTracker.VisibilityListener listener = (view, visible) ->
            seen.add((view == inside ? "inside" : view == halfOut ? "halfOut" : "hidden") + "=" + visible);
      tracker.addListener(listener);
      tracker.register(inside, 1.0);
      tracker.register(halfOut, 0.9);
      tracker.register(hidden, 0.1);
      tracker.removeListener(listener);
      tracker.unregister(inside);
      tracker.unregister(halfOut);
      tracker.unregister(hidden);
      assertEquals(List.of("inside=true", "halfOut=false", "hidden=false"), seen);
   }

   // A listener that unregisters a view when told it is hidden, during the periodic check: every view is checked.
   @Test
   public void aListenerMayUnregisterAViewDuringTheCheck() throws Exception {
      ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
      Activity activity = controller.get();
      FrameLayout root = new FrameLayout(activity);
      View first = new View(activity);
      View second = new View(activity);
      root.addView(first, new FrameLayout.LayoutParams(100, 100));
      root.addView(second, new FrameLayout.LayoutParams(100, 100));
      activity.setContentView(root);
      controller.start().resume().visible();
      showWindow(activity);
      shadowOf(Looper.getMainLooper()).idle();
      ViewVisibilityTracker tracker = ViewVisibilityTracker.getInstance(activity);
      tracker.register(first, 1.0);
      tracker.register(second, 1.0);
      List<View> hidden = new ArrayList<>();
      ViewVisibilityTracker.VisibilityListener listener = (view, visible) -> {
         hidden.add(view);
         tracker.unregister(view);
      };
      tracker.addListener(listener);
      first.setVisibility(View.INVISIBLE);
      second.setVisibility(View.INVISIBLE);
      Field paused = ViewVisibilityTracker.class.getDeclaredField("paused");
      paused.setAccessible(true);
      paused.set(tracker, false); // the check runs once the device is online
      Method check = ViewVisibilityTracker.class.getDeclaredMethod("checkVisibility", boolean.class);
      check.setAccessible(true);

      check.invoke(tracker, true);

      tracker.removeListener(listener);
      assertEquals(2, hidden.size());
   }
}
