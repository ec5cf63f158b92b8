package com.bribetra.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

// The video player of the full-screen and native video ads: the factory picks it, MediaPlayerWrapper plays a video
// (Robolectric's MediaPlayer) through its states and tells its listeners.
@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {
   private static final class Events implements AdRequest2.PlayerListener {
      final List<String> seen = new ArrayList<>();

      @Override
      public void onReady(AdRequest2 player) {
         this.seen.add("ready");
      }

      @Override
      public void onPlaying() {
         this.seen.add("playing");
      }

      @Override
      public void onEnded(AdRequest2 player) {
         this.seen.add("ended");
      }

      @Override
      public void onError(AdRequest2 player, PlayerError error) {
         this.seen.add("error");
      }
   }

   @Test
   public void theFactoryPicksTheAlternativePlayerUnlessItIsDisabled() {
      Context context = RuntimeEnvironment.getApplication();
      assertTrue(new PlayerFactory().createPlayer(context) instanceof AlternativePlayer);
      PlayerConfig config = new PlayerConfig();
      config.alternativePlayerEnabled = false;
      assertTrue(new PlayerFactory(config).createPlayer(context) instanceof MediaPlayerWrapper);
   }

   @Test
   public void aVideoIsPreparedPlayedToItsEndWhenAskedToPlayBeforeItIsReady() {
      Context context = RuntimeEnvironment.getApplication();
      Uri uri = Uri.parse("file:///data/ad.mp4");
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 100));
      MediaPlayerWrapper player = new MediaPlayerWrapper(context);
      Events events = new Events();
      player.addListener(events);

      player.setSource(uri);
      player.play();
      assertEquals(AdState.LOADED, player.getState());
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
      assertEquals(AdState.PLAYING, player.getState());
      shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

      assertEquals(AdState.COMPLETED, player.getState());
      assertEquals(List.of("ready", "playing", "ended"), events.seen);
   }

   @Test
   public void aPauseBeforeTheSourceIsSetCancelsThePlayAskedBeforeIt() {
      Context context = RuntimeEnvironment.getApplication();
      Uri uri = Uri.parse("file:///data/paused.mp4");
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 100));
      MediaPlayerWrapper player = new MediaPlayerWrapper(context);

      player.play();
      player.pause();
      player.setSource(uri);
      shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

      assertEquals(AdState.READY, player.getState());
   }

   @Test
   public void aSurfaceViewWhoseSurfaceIsAlreadyCreatedGivesItsSurfaceToThePlayer() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      Surface surface = new Surface(new SurfaceTexture(0));
      SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
         @Override
         public Surface getSurface() {
            return surface;
         }
      };
      SurfaceView view = new SurfaceView(context) {
         @Override
         public SurfaceHolder getHolder() {
            return holder;
         }
      };
      MediaPlayerWrapper player = new MediaPlayerWrapper(context);

      player.setSurfaceView(view);

      Field field = MediaPlayerWrapper.class.getDeclaredField("surface");
      field.setAccessible(true);
      assertSame(surface, field.get(player));
   }

   @Test
   public void aVideoThatCannotBeOpenedEndsInErrorAndPlaysNoMore() {
      Context context = RuntimeEnvironment.getApplication();
      Uri uri = Uri.parse("file:///data/missing.mp4");
      ShadowMediaPlayer.addException(DataSource.toDataSource(context, uri), new IOException("no such file"));
      MediaPlayerWrapper player = new MediaPlayerWrapper(context);
      Events events = new Events();
      player.addListener(events);

      player.setSource(uri);
      player.play();
      shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

      assertEquals(AdState.ERROR, player.getState());
      assertEquals(List.of("error"), events.seen);
   }
}
