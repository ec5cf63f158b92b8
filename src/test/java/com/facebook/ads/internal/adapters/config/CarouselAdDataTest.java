package com.facebook.ads.internal.adapters.config;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselAdDataTest {
   @Test
   public void aCarouselAdWithoutItsTimeoutSettingsParsesWithTheDefaultTimeouts() {
      TimeoutConfig config = CarouselAdData.fromJson(new JSONObject()).getConfig();
      assertEquals(6000, config.getTimeout());
      assertEquals(600, config.getInterval());
   }
}
