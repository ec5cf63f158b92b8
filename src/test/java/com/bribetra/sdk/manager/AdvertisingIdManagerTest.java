package com.bribetra.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.util.ContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The store of the server's config. Its JSON keys are hidden strings (empty), so a stored config does not parse back.
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdManagerTest {
   private static UserState config(long timestamp) {
      UserState state = new UserState();
      state.timestamp = timestamp;
      state.config = new ImageConfig();
      return state;
   }

   @Test
   public void updateKeepsOnlyANewerConfigAndTellsTheListeners() {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      AdvertisingIdManager manager = AdvertisingIdManager.getInstance();
      // The manager is a singleton that keeps its config across tests, so it starts from a reset.
      manager.reset();
      List<UserState> seen = new ArrayList<>();
      AdvertisingIdManager.Listener listener = seen::add;
      manager.listeners.add(listener);
      UserState newer = config(2);
      manager.update(newer);
      // Timestamp 1 is older than the stored 2, so this update is ignored and the listeners are
      // not told.
      manager.update(config(1));
      manager.listeners.remove(listener);
      assertEquals(Collections.singletonList(newer), seen);
      // The stored object itself is returned, not an equal copy.
      assertSame(newer, manager.getCachedInfo(true, true));
      assertEquals(Long.valueOf(2), manager.getTimestamp(false));

      // Once ready is set, getTimestamp(false) gives null while getTimestamp(true) still gives 2.
      newer.ready = true;
      assertNull(manager.getTimestamp(false));
      assertEquals(Long.valueOf(2), manager.getTimestamp(true));

      // reset clears the stored config.
      manager.reset();
      assertNull(manager.getCachedInfo(true, true));
   }
}
