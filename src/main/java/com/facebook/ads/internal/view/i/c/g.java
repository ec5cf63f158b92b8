package com.facebook.ads.internal.view.i.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// A video's cover image, fetched through the image cache h.d; the callback hears whether it loaded.
public class g extends ImageView {
    /**
     * One shared thread for all cover images, so loads run one at a time and never on the calling
     * thread.
     */
    private static final ExecutorService a = Executors.newSingleThreadExecutor();

    public g(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void a(@Nullable final String url, final com.facebook.ads.internal.view.c.e callback) {
        if (url == null) {
            // With no URL, failure is reported at once on the caller's thread.
            callback.a(false);
            return;
        }
        a.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = com.facebook.ads.internal.h.d.a(getContext()).a(url, -1, -1);
                // post() returns to the view's thread, where the bitmap may be set; a null bitmap
                // clears the image.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                        callback.a(bitmap != null);
                    }
                });
            }
        });
    }
}
