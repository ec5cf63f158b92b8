package com.facebook.ads.internal.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
   @Test
   public void storedSettingsAreReadBackAsTheirTypes() throws Exception {
      a store = a.af(RuntimeEnvironment.getApplication());
      // Values are stored as strings and converted on read. "x" is not an int, so its read falls
      // back to the default 7, just as a missing key returns its default.
      store.a("{\"retries\":\"4\",\"rate\":\"0.5\",\"on\":\"true\",\"broken\":\"x\"}");
      assertEquals(4, store.a("retries", 0));
      assertEquals(0.5d, store.a("rate", 0.0d), 0.0d);
      assertTrue(store.a("on", false));
      assertEquals(7, store.a("broken", 7));
      assertEquals("fallback", store.a("missing", "fallback"));
   }

   // The object under the special key (a hidden name, empty here) is stored entry by entry.
   @Test
   public void nestedSettingsObjectIsStoredEntryByEntry() throws Exception {
      a store = a.af(RuntimeEnvironment.getApplication());
      // The value is itself a JSON string escaped twice, once for Java and once for JSON, and its
      // entries become top-level settings.
      store.a("{\"\":\"{\\\"inner\\\":\\\"9\\\"}\"}");
      assertEquals(9, store.a("inner", 0));
   }
}
