package com.bribetra.sdk.imageconfig;

import android.widget.ImageView;

// How the app wants an image view of a native ad laid out: its largest size, its scaling, whether it keeps the
// image's proportions.
public final class ImageOptions {
    /**
     * Both start null, meaning the app set no size; the defaults keep proportions.
     */
    public Integer maxWidth = null;
    public Integer maxHeight = null;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public boolean adjustViewBounds = true;
}
