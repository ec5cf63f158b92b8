package com.bribetra.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

// Bitmaps as drawables of the screen's density.
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        // Passing the resources gives the drawable the screen's density instead of the default 160
        // dpi.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
