package com.bribetra.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bribetra.sdk.config.error.ConfigErrorCode;
import com.bribetra.sdk.config.error.ResponseException;
import com.bribetra.sdk.f.a.source.ActionTracker;
import com.bribetra.sdk.f.a.source.RequestType;
import com.bribetra.sdk.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The ad XML config parse. The root element's name is a hidden string (empty), so no document has the root it looks for.
@RunWith(RobolectricTestRunner.class)
public class XmlConfigLoaderTest {
   /**
    * The context is set first. The parse runs through the ActionTracker, and the refusal comes
    * back as the thrown exception's error code.
    */
   private static ResponseException load(String xml) {
      ContextHolder.init(RuntimeEnvironment.getApplication());
      return assertThrows(ResponseException.class,
            () -> XmlConfigLoader.load(new ActionTracker(null, RequestType.DEFAULT, xml)));
   }

   @Test
   public void aDocumentWithoutTheAdRootOrNotWellFormedIsRefused() {
      // This document is well-formed but lacks the expected root, so it is refused with
      // NO_ROOT_ELEMENT.
      assertEquals(ConfigErrorCode.NO_ROOT_ELEMENT, load("<ads><ad id=\"1\"><text>x</text></ad></ads>").errorCode);
      // Elements left unclosed fail in the parse itself and give PARSE_ERROR instead.
      assertEquals(ConfigErrorCode.PARSE_ERROR, load("<ads><ad>").errorCode);
   }
}
