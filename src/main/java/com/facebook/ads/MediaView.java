package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

// The view in which a native ad shows its cover image or its icon.
public class MediaView extends FrameLayout {
    private final ImageView image;

    public MediaView(Context context) {
        super(context);
        image = new ImageView(context);
        // FIT_CENTER keeps the image's aspect ratio and fits it whole in the view.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Package-private: only the SDK sets the picture.
     */
    void setImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
