package com.bribetra.sdk.screen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.bribetra.sdk.Fixtures;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.session.MediaPlayerWrapper;
import com.bribetra.sdk.view2.ClickableDrawableView;
import com.bribetra.sdk.widget.ButtonDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// When the video screen lets its ad be closed: a placement key that is a share of the video ("50%") shows it that far
// into the video, less what was already seen, or at once when the video ends first.
// The view time tracker enables the close button only when the video strays from its expected progress.
@RunWith(RobolectricTestRunner.class)
public class DelayedShowControllerTest {
   @Test
   public void aPlacementShowsWhenItsShareOfTheVideoIsPlayedOrWhenTheVideoEnds() throws Exception {
      MediaPlayerWrapper player = new MediaPlayerWrapper(RuntimeEnvironment.getApplication());
      WebConfig placement = Fixtures.webConfig("<html></html>");
      List<WebConfig> shown = new ArrayList<>();

      DelayedShowController delayed = new DelayedShowController(player, null, placement, "50%", 10_000L, 1_000L,
            (webConfig, ready) -> shown.add(webConfig));
      delayed.onPlaying();
      shadowOf(Looper.getMainLooper()).idleFor(3_900, TimeUnit.MILLISECONDS);
      assertEquals(List.of(), shown);
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      assertEquals(List.of(placement), shown);

      shown.clear();
      DelayedShowController ended = new DelayedShowController(player, null, placement, "50%", 10_000L, 1_000L,
            (webConfig, ready) -> shown.add(webConfig));
      ended.onPlaying();
      ended.onEnded(player);
      shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
      assertEquals(List.of(placement), shown);
   }

   @Test
   public void aVideoPlayedOnTimeFromItsStartAndAfterAPauseDoesNotEnableTheCloseButton() {
      Uri uri = Uri.parse("file:///data/tracked.mp4");
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
            new ShadowMediaPlayer.MediaInfo(20_000, 100));
      MediaPlayerWrapper player = new MediaPlayerWrapper(RuntimeEnvironment.getApplication());
      ClickableDrawableView view = new ClickableDrawableView(RuntimeEnvironment.getApplication());
      view.drawable = new ButtonDrawable(RuntimeEnvironment.getApplication());
      new ViewTimeTracker(player, view, 500L);
      player.setSource(uri);
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

      player.play();
      shadowOf(Looper.getMainLooper()).idleFor(2_500, TimeUnit.MILLISECONDS);
      player.pause();
      shadowOf(Looper.getMainLooper()).idleFor(1_300, TimeUnit.MILLISECONDS);
      player.play();
      shadowOf(Looper.getMainLooper()).idleFor(3_000, TimeUnit.MILLISECONDS);
      assertFalse(view.drawable.isActive());
   }
}
