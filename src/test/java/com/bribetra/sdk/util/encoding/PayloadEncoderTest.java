package com.bribetra.sdk.util.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadEncoderTest {
   private static PayloadEncoder encoder() {
      PayloadEncoder encoder = new PayloadEncoder();
      encoder.min = 1;
      encoder.max = new Date(1000);
      encoder.endDate = new Date(2000);
      encoder.count = 7;
      encoder.limit = 2;
      encoder.code = 3;
      encoder.label = "EN";
      encoder.score = 5;
      return encoder;
   }

   /**
    * Turns URL-safe Base64 back into bits, 8 per byte with the most significant bit first. The &
    * 0xff stops negative bytes from being sign-extended.
    */
   private static String bits(String encoded) {
      StringBuilder bits = new StringBuilder();
      for (byte b : Base64.decode(encoded, Base64.URL_SAFE)) {
         bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
      }
      return bits.toString();
   }

   @Test
   public void buildWritesEachFieldInItsBitsAsUrlSafeBase64() {
      PayloadEncoder encoder = encoder().addDay(1).addDay(24);
      encoder.lock();
      encoder.active = true;
      // Dates are written in tenths of a second in 36 bits: 1000 ms is 10 (1010) and 2000 ms is 20
      // (10100). Each label letter takes 6 bits counted from 'A', so E is 4 and N is 13. Days 1
      // and 24 set the first and last of 24 bits.
      String expected = "000001" + String.format("%36s", "1010").replace(' ', '0')
            + String.format("%36s", "10100").replace(' ', '0') + "000000000111" + "000000000010" + "000011"
            + "000100" + "001101" + "000000000101" + "100000000000000000000001" + "0000000000000000"
            + "1" + "1" + "000000000000";
      // Only the leading fields are compared, so whatever build appends after them is not checked.
      assertEquals(expected, bits(encoder.build()).substring(0, expected.length()));
   }

   @Test
   public void refusesAnIncompleteOrUnlockedPayloadAndValuesOutOfRange() {
      // Building before lock() throws IllegalStateException.
      assertThrows(IllegalStateException.class, () -> encoder().build());
      PayloadEncoder missing = encoder();
      // A missing label throws IllegalStateException even when locked.
      missing.label = null;
      missing.lock();
      assertThrows(IllegalStateException.class, missing::build);
      // Days run from 1 to 24, so 25 is refused at once.
      assertThrows(IllegalArgumentException.class, () -> encoder().addDay(25));
      PayloadEncoder lowercase = encoder();
      // A lowercase label passes lock() but is refused by build.
      lowercase.label = "en";
      lowercase.lock();
      lowercase.active = false;
      assertThrows(IllegalArgumentException.class, lowercase::build);
   }
}
