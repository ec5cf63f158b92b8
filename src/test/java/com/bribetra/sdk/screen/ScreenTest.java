package com.bribetra.sdk.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.bribetra.sdk.Fixtures;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.f.a.source.ActionTracker;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.view2.ClickableDrawableView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The web page screen of the full-screen ad, on an activity that hears when the ad may be closed.
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
   public static class Host extends Activity implements Screen.PlacementController {
      final List<Boolean> ready = new ArrayList<>();

      @Override
      public void onAdReady(WebConfig webConfig, Boolean ready) {
         this.ready.add(ready);
      }
   }

   private static void tap(View view, float x, float y) {
      long now = SystemClock.uptimeMillis();
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
   }

   @Test
   public void theWebScreenShowsThePageUnderItsCloseButtonWhichClosesIt() throws Exception {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      Host host = Robolectric.buildActivity(Host.class).setup().get();
      WebPageScreen screen = new WebPageScreen();

      View view = screen.createView(host, null, Fixtures.webConfig("<html><body>ad</body></html>"), Fixtures.adConfig(0));
      host.setContentView(view);
      screen.resume();
      shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

      ClickableDrawableView frame = (ClickableDrawableView) view;
      assertTrue(frame.getChildAt(0) instanceof WebView);
      assertEquals(List.of(true), host.ready);
      assertFalse(host.isFinishing());

      frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      frame.layout(0, 0, 480, 800);
      tap(frame, 10, 400);
      assertFalse(host.isFinishing());
      int size = frame.drawable.getBounds().width();
      tap(frame, 480 - size / 2f, size / 2f);
      assertTrue(host.isFinishing());
   }

   @Test
   public void theCloseButtonFramePlacesItsViewsWithinItselfWhereverItsParentPutsIt() {
      ClickableDrawableView frame = new ClickableDrawableView(RuntimeEnvironment.getApplication());
      View content = new View(RuntimeEnvironment.getApplication());
      View bar = new View(RuntimeEnvironment.getApplication());
      frame.addView(content);
      frame.addView(bar);

      frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      frame.layout(100, 50, 580, 850);
      assertEquals(0, content.getLeft());
      assertEquals(0, content.getTop());
      assertEquals(480, bar.getRight());
      assertEquals(800, bar.getBottom());
   }

   @Test
   public void aVideoAdShowsTheVideoScreenWithItsMuteButton() throws Exception {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      Host host = Robolectric.buildActivity(Host.class).setup().get();
      WebConfig config = Fixtures.webConfig("<html><body>ad</body></html>");
      ActionTracker video = new ActionTracker(config, RequestType.VIDEO, "file:///sdcard/ad.mp4");
      video.putParam("", "50");
      config.addTracker(video);
      ActionScreen screen = new ActionScreen();

      View view = screen.createView(host, null, config, Fixtures.adConfig(0));
      host.setContentView(view);
      screen.resume();
      shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

      ClickableDrawableView frame = (ClickableDrawableView) view;
      assertTrue(frame.getChildAt(0) instanceof SurfaceView);
      assertTrue(((ViewGroup) frame.getChildAt(1)).getChildAt(0) instanceof ImageButton);
   }
}
