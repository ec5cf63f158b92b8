package com.facebook.ads.internal.cache3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
   // The response types are hidden names: an error under the fallback key is parsed, anything else is unknown.
   @Test
   public void errorResponseIsParsedAndAnyOtherIsUnknown() throws Exception {
      e error = ResponseParser.getInstance().parseResponse("{\"\": {\"\": 1001}}");
      assertEquals(e.a.b, error.b());
      // The code read back is the 1001 from the JSON.
      assertEquals(1001, ((g) error).g());
      assertNull(error.a());
      // A response with an ads list but no recognised type is unknown.
      assertEquals(e.a.a, ResponseParser.getInstance().parseResponse("{\"ads\": []}").b());
      // An empty string parses as unknown rather than throwing.
      assertEquals(e.a.a, ResponseParser.getInstance().parseResponse("").b());
   }
}
