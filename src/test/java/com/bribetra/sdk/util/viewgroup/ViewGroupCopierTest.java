package com.bribetra.sdk.util.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.bribetra.sdk.config.empty.MissingLayoutParamsException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewGroupCopierTest {
   private final Context context = RuntimeEnvironment.getApplication();

   @Test
   public void copiesALayoutWithItsSettingsAndChildLayoutParams() {
      LinearLayout from = new LinearLayout(context);
      from.setOrientation(LinearLayout.VERTICAL);
      from.setWeightSum(3f);
      ViewGroupCopier copier = new ViewGroupCopier(context);
      // After createEmptyCopy and copyChildren, the copy has the source's class, orientation and
      // weight sum.
      ViewGroup copy = copier.createEmptyCopy(from);
      CopyStrategy strategy = copier.findStrategy(from);
      strategy.copyChildren(from, copy);
      assertEquals(LinearLayout.VERTICAL, ((LinearLayout) copy).getOrientation());
      assertEquals(3f, ((LinearLayout) copy).getWeightSum(), 0f);
      // Plain 10 × 20 params become the layout's own LinearLayout.LayoutParams and keep the height
      // of 20.
      ViewGroup.LayoutParams params = strategy.createLayoutParams(new ViewGroup.LayoutParams(10, 20));
      assertTrue(params instanceof LinearLayout.LayoutParams);
      assertEquals(20, params.height);
   }

   @Test
   public void refusesALayoutItCannotCopy() {
      ViewGroupCopier copier = new ViewGroupCopier(context);
      // AbsoluteLayout has no copy strategy, so looking one up throws.
      assertThrows(MissingLayoutParamsException.class, () -> copier.findStrategy(new AbsoluteLayout(context)));
      // An anonymous subclass declared in an instance method has only a constructor that also
      // takes the enclosing test. With no (Context)-only constructor to call, even a LinearLayout
      // cannot be copied.
      ViewGroup noContextConstructor = new LinearLayout(context) {
      };
      assertThrows(MissingLayoutParamsException.class, () -> copier.createEmptyCopy(noContextConstructor));
   }
}
