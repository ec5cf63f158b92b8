package com.bribetra.sdk.check.banner;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Its texts are hidden (empty), so each size's line is the bare width.
@RunWith(RobolectricTestRunner.class)
public class SizeListCheckTest {
   @Test
   public void namesEachFixedBannerWidth() {
      // Old log lines are cleared. Only the last three lines under the tag are compared, so lines
      // that the report logs before them do not matter.
      ShadowLog.clear();
      new SizeListCheck().report();
      List<String> lines = new ArrayList<>();
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BribeTra")) {
         lines.add(item.msg);
      }
      assertEquals(List.of("320", "300", "728"), lines.subList(lines.size() - 3, lines.size()));
   }
}
