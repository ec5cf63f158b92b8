package com.bribetra.sdk.manager.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bribetra.sdk.Fixtures;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.f.state.Placement;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.event.AdManager;
import com.bribetra.sdk.mediation.adapter.AdConfig2;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.intent.ActivityGuard;
import com.bribetra.sdk.util.intent.uri.UriLauncher;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The click tracker of the web ad, as the web screen joins it to the link launcher: a redirect that no touch started is
// held for the config's delay, then dropped and counted as a click event; one that a touch follows opens and is counted
// too.
@RunWith(RobolectricTestRunner.class)
public class ClickTrackerTest {
   @Test
   public void aRedirectWithoutATouchIsHeldThenCountedAndATouchedOneOpens() throws Exception {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      AdvertisingIdManager manager = AdvertisingIdManager.getInstance();
      manager.reset();
      UserState state = new UserState();
      state.timestamp = 1;
      state.config = new ImageConfig();
      state.primaryPlacements.add(Placement.CLICK);
      state.maxClicks = 1;
      manager.update(state);
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      SessionManager.getInstance().setActivity(activity);
      AdConfig2 ad = Fixtures.adConfig(300);
      ad.enabled2 = true;
      ClickConfig limits = new ClickConfig(AdFormat.INTERSTITIAL);
      ClickTracker tracker = new ClickTracker(Fixtures.webConfig("<html></html>"), ad, new AdManager(manager, limits));
      UriLauncher launcher = new UriLauncher(activity, ad, new ActivityGuard(), tracker);
      tracker.markPageStart();

      launcher.openUri(Uri.parse("https://example.com/first"));
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      assertTrue(limits.isAllowed(state, Placement.CLICK, AdFormat.INTERSTITIAL));
      Thread.sleep(300); // the tracker measures the delay on the wall clock
      shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
      assertNull(shadowOf(activity).getNextStartedActivity());
      assertFalse(limits.isAllowed(state, Placement.CLICK, AdFormat.INTERSTITIAL));

      launcher.openUri(Uri.parse("https://example.com/second"));
      long now = SystemClock.uptimeMillis();
      tracker.onTouch(new View(activity), MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
      shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
      assertEquals(Uri.parse("https://example.com/second"), shadowOf(activity).getNextStartedActivity().getData());
      state.maxClicks = 2;
      assertFalse(limits.isAllowed(state, Placement.CLICK, AdFormat.INTERSTITIAL));
      manager.reset();
   }
}
