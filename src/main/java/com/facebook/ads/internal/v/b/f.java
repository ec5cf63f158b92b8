package com.facebook.ads.internal.v.b;

import android.content.Context;

import java.io.File;

// Where a media URL plays from: its file once the media cache holds it, the URL itself until then.
public class f {
    private final File a;

    public f(Context context) {
        this.a = o.a(context);
    }

    private File c(String url) {
        // The file is named by the MD5 of the URL, inside the cache folder.
        return new File(a, new com.facebook.ads.internal.v.b.a.f().a(url));
    }

    public boolean a(String url) {
        return c(url).exists();
    }

    public String b(String url) {
        return a(url) ? "file://" + c(url).getPath() : url;
    }
}
