// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/** A promoted ad's texts and images; the stand-in has no content, so its texts are empty and it has no images. */
public final class NativePromoBanner {
    public String getTitle() { return ""; }

    public String getDescription() { return ""; }

    public String getCtaText() { return ""; }

    public String getNavigationType() { return "web"; }

    public float getRating() { return 0f; }

    public ImageData getIcon() { return null; }

    public ImageData getImage() { return null; }
}
