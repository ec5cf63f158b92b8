package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.intent.BrowserIntentBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The in-house full-screen ad as an adapter starts it: the intent of BrowserIntentBuilder opens BribeTraActivity, declared
// in the manifest. The ad's JSON and its format go under the same hidden (empty) extra key, so what comes back is the
// format, not the ad: the activity reports an error and closes.
@RunWith(RobolectricTestRunner.class)
public class BribeTraActivityTest {
   /**
    * The intent comes from the same builder an adapter uses, so this test covers the path an ad
    * really takes to reach the activity.
    */
   @Test
   public void anAdThatCannotBeReadBackIsReportedAsAnErrorAndTheActivityCloses() throws Exception {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      Activity host = Robolectric.buildActivity(Activity.class).setup().get();
      BrowserIntentBuilder builder = new BrowserIntentBuilder(host);
      builder.settings = Fixtures.webConfig("<html><body>ad</body></html>");
      builder.options = AdFormat.INTERSTITIAL;
      Intent intent = builder.buildIntent();
      // The intent must resolve to a declared activity. Otherwise the build below would run an
      // activity that the app's manifest could not start.
      assertNotNull(host.getPackageManager().resolveActivity(intent, 0));

      List<String> events = new ArrayList<>();
      // The listener is static and is set before the activity is built, because the error is
      // reported while setup runs.
      BribeTraActivity.setEventListener(new BribeTraActivity.EventListener() {
         @Override
         public void onAdClicked() {
            events.add("clicked");
         }

         @Override
         public void onAdHidden() {
            events.add("hidden");
         }

         @Override
         public void onError() {
            events.add("error");
         }
      });
      BribeTraActivity activity = Robolectric.buildActivity(BribeTraActivity.class, intent).setup().get();

      assertTrue(activity.isFinishing());
      // Exactly one event is expected. Closing after the error reports neither a click nor a
      // hidden event.
      assertEquals(List.of("error"), events);
   }
}
