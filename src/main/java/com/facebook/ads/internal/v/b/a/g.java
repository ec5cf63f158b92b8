package com.facebook.ads.internal.v.b.a;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

// Keeps the files of the cache folder under a total size: the least recently used go first.
public class g {
    private final long a;

    public g(long maxBytes) {
        this.a = maxBytes;
    }

    // Marks the file as used now and trims its folder
    void a(File file) {
        // Touching the file first makes it the newest, so it sorts last and older files are
        // deleted before it.
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(first.lastModified(), second.lastModified());
            }
        });
        long total = 0;
        for (File each : files) {
            total += each.length();
        }
        for (File each : files) {
            // Deleting stops once the total fits. The file just used is never deleted, even when
            // it alone is over the limit.
            if (total <= a || each.equals(file)) {
                continue;
            }
            total -= each.length();
            each.delete();
        }
    }
}
