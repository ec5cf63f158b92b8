package com.facebook.ads.internal.n;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.facebook.ads.internal.l.b;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
   @Test
   public void userAgentNamesTheSystemTheAppAndTheLocale() {
      Context context = RuntimeEnvironment.getApplication();
      String userAgent = d.a(new b(context), context, false);
      // In the user agent, the OS release is followed directly by the package name, and the string
      // ends with the default locale.
      assertTrue(userAgent, userAgent.contains(Build.VERSION.RELEASE + context.getPackageName()));
      assertTrue(userAgent, userAgent.endsWith(Locale.getDefault().toString()));
   }
}
