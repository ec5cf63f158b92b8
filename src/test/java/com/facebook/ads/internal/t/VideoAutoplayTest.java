package com.facebook.ads.internal.t;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.view.i.d.d;
import com.facebook.ads.internal.view.p;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAutoplayTest {
   @Test
   public void theVideoIsReadyOnceInAWindowAndATapPlaysAndPausesIt() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      RelativeLayout host = new RelativeLayout(activity);
      p video = new p(activity);
      host.addView(video);
      c autoplay = new c(activity, host);
      final List<Boolean> ready = new ArrayList<>();
      autoplay.a(new AdData(activity, new NativeAdResponse(), null, null), new c.a() {
         @Override
         public void a(boolean isPlaybackReady) {
            ready.add(isPlaybackReady);
         }
      });

      activity.setContentView(host);
      // Ready, without a cover image: the ad has none.
      assertEquals(1, ready.size());
      assertEquals(false, ready.get(0));

      autoplay.b();
      long now = SystemClock.uptimeMillis();
      video.getVideoView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
      assertEquals(d.e, video.getState());
      video.getVideoView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
      assertEquals(d.f, video.getState());
   }

   @Test
   public void aSetupWithoutAdDataIsReadyWithoutACoverImage() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      RelativeLayout host = new RelativeLayout(activity);
      host.addView(new p(activity));
      final List<Boolean> ready = new ArrayList<>();
      new c(activity, host).a(null, new c.a() {
         @Override
         public void a(boolean isPlaybackReady) {
            ready.add(isPlaybackReady);
         }
      });

      activity.setContentView(host);
      assertEquals("[false]", ready.toString());
   }
}
