package app.ads;

final class TextChecks {
   private TextChecks() {
   }

   static boolean isNotEmpty(String text) {
      return text != null && text.length() > 0;
   }
}
