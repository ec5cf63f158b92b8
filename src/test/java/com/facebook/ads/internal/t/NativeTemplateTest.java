package com.facebook.ads.internal.t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.adapters.NativeAdResponse;
import com.facebook.ads.internal.layout.AdData;
import com.facebook.ads.internal.view.component.d;
import com.facebook.ads.internal.view.component.h;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeTemplateTest {
   @Test
   public void theFullTemplateShowsHeaderMediaAndDetailsAndHandsOnItsInteractionViews() {
      Context context = RuntimeEnvironment.getApplication();
      AdOptionsView options = new AdOptionsView(context, new NativeAd(context, "placement"));
      MediaView media = new MediaView(context);
      MediaView icon = new MediaView(context);
      a template = new a(context, new AdData(context, new NativeAdResponse(), null, null), options, media, icon, k.d, new j());

      // The first child is the content column: header, media, then details. Adding a row shifts
      // every index below.
      LinearLayout content = (LinearLayout) template.getChildAt(0);
      assertEquals(3, content.getChildCount());
      assertTrue(content.getChildAt(0) instanceof h);
      assertSame(media, ((RelativeLayout) content.getChildAt(1)).getChildAt(0));
      d details = (d) content.getChildAt(2);
      // The options view sits three parents below the template, outside the content column.
      assertSame(template, options.getParent().getParent().getParent());
      assertTrue(details.getCallToActionView() instanceof Button);
      // List equality checks order as well: media, icon, then the call-to-action button.
      assertEquals(Arrays.<View>asList(media, icon, details.getCallToActionView()), template.getViewsForInteraction());
   }
}
