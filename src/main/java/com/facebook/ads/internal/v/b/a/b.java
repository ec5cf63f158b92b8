package com.facebook.ads.internal.v.b.a;

import com.facebook.ads.internal.v.b.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// A file of the media cache: complete when the file exists, else written to a partial file that becomes it once complete.
public class b {
    private final File a;
    private final File b;
    private final g c;
    private FileOutputStream d;

    /**
     * A complete file needs no writing, so d stays null and a() must not be called. Otherwise the
     * partial file is opened, and any earlier partial content is dropped.
     */
    public b(File file, g usage) throws l {
        this.a = file;
        this.b = new File(file.getPath() + ".download");
        this.c = usage;
        if (!file.exists()) {
            try {
                this.d = new FileOutputStream(b);
            } catch (IOException e) {
                throw new l("Cannot open " + b, e);
            }
        }
    }

    public void a(byte[] data, int length) throws l {
        try {
            d.write(data, 0, length);
        } catch (IOException e) {
            throw new l("Cannot write " + b, e);
        }
    }

    /**
     * Does nothing when there is no open stream, as on a second call or for a complete file.
     */
    public void b() throws l {
        if (d == null) {
            return;
        }
        try {
            d.close();
            d = null;
        } catch (IOException e) {
            throw new l("Cannot close " + b, e);
        }
    }

    /**
     * Closes first, then renames the partial file to the final name. Only a successful rename
     * marks the file complete and lets the size limit trim the folder.
     */
    public void c() throws l {
        b();
        if (!b.renameTo(a)) {
            throw new l("Cannot complete " + a, null);
        }
        c.a(a);
    }

    public boolean d() {
        return a.exists();
    }
}
