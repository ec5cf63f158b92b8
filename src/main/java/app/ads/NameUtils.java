package app.ads;

import java.util.Locale;

final class NameUtils {
   private NameUtils() {
   }

   // Lower-case name with every character outside [a-z0-9] replaced by '_', for use in thread names.
   static String normalize(String name) {
      if (name == null) {
         return "";
      }
      return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
   }
}
