/*
 * Answers display questions: whether the current rotation is 180 or 270 degrees, and the screen
 * size, which is read once into a static Point and then handed out as copies.
 */
package com.bribetra.sdk.util.device;

import android.content.Context;
import android.graphics.Point;
import android.view.Surface;
import android.view.WindowManager;

import decoder.StringDecoder;

public final class DisplayUtil {

    public static boolean isReverseRotation(Context context) {
        boolean reversed = false;

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        // Rotations 0 and 90 give false, 180 and 270 give true; any other value keeps the initial
        // false.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                reversed = false;
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                reversed = true;
                break;
        }

        return reversed;
    }


    /**
     * Shared across all callers; null until the first init or getScreenSize call fills it.
     */
    private static Point screenSize = null;

    // Reads the screen size once, from the display of the activity the SDK starts with.
    public static void init(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        DisplayUtil.screenSize = size;
    }

    public static Point getScreenSize(Context context) {
        if (DisplayUtil.screenSize == null) {
            DisplayUtil.init(context);
        }
        // A fresh copy is returned, so a caller that changes it cannot alter the cached size.
        return new Point(DisplayUtil.screenSize);
    }
}
