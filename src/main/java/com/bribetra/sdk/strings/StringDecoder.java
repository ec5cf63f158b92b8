package com.bribetra.sdk.strings;

// Holder of the program's hidden strings: hands back the string it is given; nothing is decoded.
public final class StringDecoder {
   private StringDecoder() {
   }

   /**
    * Identity: returns exactly the value given, null included.
    */
   public static String decode(String value) {
      return value;
   }
}
