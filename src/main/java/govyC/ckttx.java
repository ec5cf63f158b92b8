package govyC;

// Holder of the program's hidden strings: hands back the string it is given; nothing is decoded.
public final class ckttx {
   private ckttx() {
   }

   /**
    * Returns its argument unchanged, so callers get the literal they pass.
    */
   public static String yzGGO(String value) {
      return value;
   }
}
