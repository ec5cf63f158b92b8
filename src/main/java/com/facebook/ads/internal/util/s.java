/*
 * Text helpers: one turns a throwable's printed stack trace into a string, one joins items after a
 * decoded prefix, and one turns stack frames into a JSON array of strings.
 */
package com.facebook.ads.internal.util;

import decoder.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONArray;

public class s {
    public static final String a(Throwable th) {
        if (th == null) {
            // A null throwable gives null, not an empty string.
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // Closing flushes the PrintWriter into the StringWriter before it is read.
        printWriter.close();
        return stringWriter.toString();
    }

    public static String a(List<String> list, String separator) {
        // The separator follows every item, including the last. ["x","y"] with "," gives the
        // prefix plus "x,y,", and an empty list gives only the prefix.
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        for (String item : list) {
            sb.append(item);
            sb.append(separator);
        }
        return sb.toString();
    }

    public static final String a(StackTraceElement[] elements) {
        JSONArray array = new JSONArray();
        for (StackTraceElement element : elements) {
            // Each frame is stored as its toString() text.
            array.put(element.toString());
        }
        return array.toString();
    }
}
