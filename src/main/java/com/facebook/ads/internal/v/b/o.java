package com.facebook.ads.internal.v.b;

import android.content.Context;

import java.io.File;

// The folder of the media cache, in the app's cache folder.
public class o {
    public static File a(Context context) {
        File folder = new File(context.getCacheDir(), "media-cache");
        // The folder may already exist, so the result of mkdirs is not checked.
        folder.mkdirs();
        return folder;
    }
}
