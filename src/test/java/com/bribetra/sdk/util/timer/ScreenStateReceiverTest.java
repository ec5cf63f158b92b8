package com.bribetra.sdk.util.timer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bribetra.sdk.adcache.AdFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The screen-on action is a hidden string (empty); any other broadcast it gets counts as the screen turning off.
@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {
   @Test
   public void tellsItsListenerOnlyWhenTheScreenStateChanges() {
      ScreenStateReceiver receiver = new ScreenStateReceiver(RuntimeEnvironment.getApplication(), AdFormat.NATIVE, null);
      List<Boolean> states = new ArrayList<>();
      receiver.listener = states::add;
      // Two screen-off broadcasts in a row count as one change. The listener hears a single false,
      // and the repeat of the same state is not passed on.
      receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
      receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
      assertEquals(Collections.singletonList(false), states);
   }
}
