/*
 * Collects display options for an image, where null means unset, and merges one config over
 * another. The JSON constructor reads four options and throws JSONException if any of them is
 * missing. merge copies each non-null field of the other config, so a later config overrides an
 * earlier one only where it sets a value.
 */
package com.bribetra.sdk.imageconfig;

import android.widget.ImageView;

import strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageConfig {

    public Integer width = null;
    public Integer height = null;
    /**
     * animated and scaleType start non-null, so merging a default-constructed config resets them
     * to true and FIT_CENTER.
     */
    public Boolean animated = true;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public Boolean cropped = null;
    public Double aspectRatio = null;
    public Boolean rounded = null;
    public Integer radius = null;
    public Boolean cached = null;

    public ImageConfig() {

    }

    /**
     * Reads only cropped, rounded, aspectRatio and cached; width, height and radius stay null, and
     * animated and scaleType keep their defaults.
     */
    public ImageConfig(JSONObject options) throws JSONException {
        this.cropped = options.getBoolean(StringDecoder.decode(""));

        this.rounded = options.getBoolean(StringDecoder.decode(""));

        this.aspectRatio = options.getDouble(StringDecoder.decode(""));

        this.cached = options.getBoolean(StringDecoder.decode(""));
    }

    /**
     * other must be non-null; this config is changed in place.
     */
    public final void merge(ImageConfig other) {
        if (other.height != null) this.height = other.height;
        if (other.width != null) this.width = other.width;
        if (other.animated != null) this.animated = other.animated;
        if (other.scaleType != null) this.scaleType = other.scaleType;
        if (other.cropped != null) this.cropped = other.cropped;
        if (other.aspectRatio != null) this.aspectRatio = other.aspectRatio;
        if (other.rounded != null) this.rounded = other.rounded;
        if (other.radius != null) this.radius = other.radius;
        if (other.cached != null) this.cached = other.cached;
    }

}
