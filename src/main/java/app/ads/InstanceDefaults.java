package app.ads;

import android.content.Context;

// Name and options of the default instance of an app.
final class InstanceDefaults {
   private InstanceDefaults() {
   }

   static String getName(Context context) {
      return context.getPackageName();
   }

   static InstanceOptions getOptions(Context context) {
      return new InstanceOptions();
   }
}
