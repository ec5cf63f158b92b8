package com.bribetra.sdk.util;

import android.content.Context;

import com.bribetra.sdk.f.a.source.AdSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// Where an ad source's content is: its inline payload, the file it was downloaded to, or its URL; the files of downloads.
public final class AdStreams {
    private AdStreams() {
    }

    public static String getFileName(AdSource source) {
        return "ad_" + source.getId();
    }

    /**
     * The download's name with ".tmp" added, e.g. "ad_42.tmp".
     */
    public static String getTempFileName(AdSource source) {
        return AdStreams.getFileName(source) + ".tmp";
    }

    /**
     * Preference order: inline payload as UTF-8 bytes, then the downloaded file, then the network;
     * the caller closes the stream.
     */
    public static InputStream open(Context context, AdSource source) throws IOException {
        if (source.hasPayload()) {
            return new ByteArrayInputStream(source.getPayload().getBytes(StandardCharsets.UTF_8));
        }
        // The app's private files folder, under getFileName, e.g. "ad_42" for id 42.
        File file = context.getFileStreamPath(AdStreams.getFileName(source));
        if (file.exists()) {
            return new FileInputStream(file);
        }
        return source.getUrl().openStream();
    }

    public static File childFile(File directory, String name) {
        return new File(directory, name);
    }

    // A new empty file in the cache folder that a download is written to before it takes its name.
    public static File createTempFile(Context context) throws IOException {
        // Random characters go between "download" and ".tmp", so parallel downloads never get the
        // same file.
        return File.createTempFile("download", ".tmp", context.getCacheDir());
    }
}
