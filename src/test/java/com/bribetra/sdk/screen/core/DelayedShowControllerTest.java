package com.bribetra.sdk.screen.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribetra.sdk.Fixtures;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.session.MediaPlayerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// When the video screen lets its ad be closed: a placement key that is a share of the video ("50%") shows it that far
// into the video, less what was already seen, or at once when the video ends first.
@RunWith(RobolectricTestRunner.class)
public class DelayedShowControllerTest {
   @Test
   public void aPlacementShowsWhenItsShareOfTheVideoIsPlayedOrWhenTheVideoEnds() throws Exception {
      MediaPlayerWrapper player = new MediaPlayerWrapper(RuntimeEnvironment.getApplication());
      WebConfig placement = Fixtures.webConfig("<html></html>");
      List<WebConfig> shown = new ArrayList<>();

      // 50% of a 10 s video is 5 s, less the 1 s already seen: the placement should show 4 s after
      // playback starts.
      DelayedShowController delayed = new DelayedShowController(player, null, placement, "50%", 10_000L, 1_000L,
            (webConfig, ready) -> shown.add(webConfig));
      delayed.onPlaying();
      // At 3.9 s nothing is shown yet.
      shadowOf(Looper.getMainLooper()).idleFor(3_900, TimeUnit.MILLISECONDS);
      assertEquals(List.of(), shown);
      // By 4.1 s the placement is shown once, which brackets the 4 s delay.
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      assertEquals(List.of(placement), shown);

      shown.clear();
      DelayedShowController ended = new DelayedShowController(player, null, placement, "50%", 10_000L, 1_000L,
            (webConfig, ready) -> shown.add(webConfig));
      ended.onPlaying();
      // The video ends before the 4 s delay.
      ended.onEnded(player);
      shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
      // The placement shows at once and only once, with nothing more in the following 10 s.
      assertEquals(List.of(placement), shown);
   }
}
