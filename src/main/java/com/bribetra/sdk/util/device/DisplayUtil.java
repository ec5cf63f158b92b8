package com.bribetra.sdk.util.device;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import decoder.StringDecoder;

public final class DisplayUtil {

    public static boolean isReverseRotation(Context context) {
        boolean reversed = false;

        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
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

}
