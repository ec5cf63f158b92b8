package com.facebook.ads.internal.w.d;

import android.content.Context;

import com.facebook.ads.internal.error.ErrorCode;

import decoder.StringDecoder;

import java.io.File;

public final class a {

    /**
     * @return Returns whether the file exists in the app's files directory, false on any error
     */
    public static boolean a(final Context context) {
        try {
            File file = new File(context.getFilesDir(), StringDecoder.decode(""));
            return file.exists();
        } catch (Exception e) {
            com.facebook.ads.internal.error.ErrorReporter.reportOnce(context, StringDecoder.decode(""), ErrorCode.ac, e);
            return false;
        }
    }
}
