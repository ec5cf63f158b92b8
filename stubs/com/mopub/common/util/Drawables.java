// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

public enum Drawables {
    /** A plain grey square in place of the privacy information icon. */
    NATIVE_PRIVACY_INFORMATION_ICON;

    public BitmapDrawable createDrawable(Context context) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
