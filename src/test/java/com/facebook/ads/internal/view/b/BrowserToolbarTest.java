package com.facebook.ads.internal.view.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserToolbarTest {
   @Test
   public void browserButtonOpensThePageUrlOnlyWhenThereIsOneAndCloseReachesTheListener() {
      Application app = RuntimeEnvironment.getApplication();
      a toolbar = new a(app);
      final boolean[] closed = {false};
      toolbar.setListener(new a.a_2() {
         @Override
         public void a() {
            closed[0] = true;
         }
      });

      // With an empty URL, the button at index 2 must start no activity.
      toolbar.setUrl("");
      toolbar.getChildAt(2).performClick();
      assertNull(shadowOf(app).getNextStartedActivity());

      toolbar.setUrl("http://localhost/page");
      toolbar.getChildAt(2).performClick();
      // getNextStartedActivity takes the intent off the queue, so each check sees only the latest
      // click.
      Intent opened = shadowOf(app).getNextStartedActivity();
      assertEquals(Uri.parse("http://localhost/page"), opened.getData());

      // Index 0 is the close button.
      toolbar.getChildAt(0).performClick();
      assertTrue(closed[0]);
   }
}
