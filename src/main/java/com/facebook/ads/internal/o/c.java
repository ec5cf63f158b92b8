/*
 * Moves text to and from gzip bytes. One method reads a whole stream into a string, the
 * decompressor feeds it a gzip stream over a byte array, and the compressor writes a string's
 * bytes through gzip. Both byte-array methods catch every exception, queue a diagnostic record
 * built from it, and return an empty result instead of throwing.
 */
package com.facebook.ads.internal.o;

import strings.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class c {
    public static String a(InputStream input) throws IOException {
        StringWriter writer = new StringWriter();
        // Uses the platform default charset, as getBytes does in the compressor, so both
        // directions agree only under the same device setting.
        InputStreamReader reader = new InputStreamReader(input);
        // Each loop pass appends one chunk until read returns -1 at the end of the stream.
        char[] buffer = new char['က'];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
        }
        String result = writer.toString();
        writer.close();
        reader.close();
        return result;
    }

    public static String a(byte[] compressed) {
        try {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(compressed);
            GZIPInputStream input = new GZIPInputStream(byteInput);
            String result = a(input);
            input.close();
            byteInput.close();
            return result;
        } catch (Exception e) {
            b.a(a.a(e, StringDecoder.decode("")));
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }

    public static byte[] a(String input) {
        try {
            // The input length only sizes the initial buffer, which grows as needed.
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(input.length());
            GZIPOutputStream output = new GZIPOutputStream(byteOutput);
            output.write(input.getBytes());
            // Closing the gzip stream writes its trailer, so the bytes must be taken after this
            // call and not before.
            output.close();
            byte[] result = byteOutput.toByteArray();
            byteOutput.close();
            return result;
        } catch (Exception e) {
            b.a(a.a(e, StringDecoder.decode("")));
            e.printStackTrace();
            // A failure yields an empty array rather than null, so callers can still take its
            // length.
            return new byte[0];
        }
    }
}
