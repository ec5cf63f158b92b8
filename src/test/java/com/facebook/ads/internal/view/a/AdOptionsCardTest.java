package com.facebook.ads.internal.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.f.c;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdOptionsCardTest {
   @Test
   public void theCardShowsEachOptionAndPassesOnThePickedOneAndTheClose() {
      c options = new c(0, "Why this ad", "Because of your settings");
      c first = new c("Hide ad");
      c second = new c("Report ad");
      // Options are shown in the order added, so second is the row at index 1.
      options.a(first);
      options.a(second);
      final List<Object> heard = new ArrayList<>();
      j card = new j(RuntimeEnvironment.getApplication(), options, new e() {
         @Override
         public void a() {
            heard.add("closed");
         }

         @Override
         public void a(c option) {
            heard.add(option);
         }

         @Override
         public void a(com.facebook.ads.internal.f.b.a kind) {
         }

         @Override
         public void d() {
         }
      }, "Ad options", com.facebook.ads.internal.w.c.b.j);

      // The option rows are the card's last child, one row per option.
      ViewGroup items = (ViewGroup) card.getChildAt(card.getChildCount() - 1);
      assertEquals(2, items.getChildCount());
      f item = (f) items.getChildAt(1);
      assertEquals("Report ad", ((TextView) item.getChildAt(1)).getText().toString());
      // One click both selects the row and hands its option to the listener.
      item.performClick();
      assertTrue(item.isSelected());
      assertSame(second, heard.get(0));

      ((LinearLayout) card.getChildAt(0)).getChildAt(0).performClick();
      // Index 1: the pick was heard first, then the close from the first view of the card's top
      // row.
      assertEquals("closed", heard.get(1));
   }

   @Test
   public void theMenuLeadsToTheOptionsOfAKindAPickedOptionIsConfirmedAndCloseRemovesTheCard() {
      FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
      k card = new k(RuntimeEnvironment.getApplication(), null, "", 300, 600);
      // Attached to a parent so the close at the end can be seen to remove the card.
      parent.addView(card);
      LinearLayout content = (LinearLayout) ((ScrollView) card.getChildAt(0)).getChildAt(0);

      card.d();
      ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
      // Clicking the first menu entry puts an options card j where the menu was.
      assertTrue(content.getChildAt(1) instanceof j);

      // A pick through the card's listener puts an a at the top of the content.
      card.b_3.a(new c("Hide ad"));
      assertTrue(content.getChildAt(0) instanceof a);

      card.d();
      content.getChildAt(0).performClick();
      assertNull(card.getParent());
   }
}
