package app.ads;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordSetTest {
   // The key and the separator are hidden strings (empty here), so the stored list splits into its characters.
   @Test
   public void parseValuesSplitsTheStoredListOrFallsBackToDefaults() throws Exception {
      RecordSet stored = new RecordSet(new RecordContext(), new JSONObject().put("", "ab"), null);
      // Each character of "ab" becomes one value.
      assertEquals(Arrays.asList("a", "b"), stored.parseValues());

      RecordSet empty = new RecordSet(new RecordContext(), new JSONObject(), null);
      // With no stored list, four empty defaults come back.
      assertEquals(Arrays.asList("", "", "", ""), empty.parseValues());
   }
}
