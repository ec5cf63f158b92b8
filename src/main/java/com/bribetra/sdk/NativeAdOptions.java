package com.bribetra.sdk;

// What the app asks of a native load: how many ads, and whether the cover and icon go to their own views.
public class NativeAdOptions {
    private final int nbAds;
    private final boolean mediaViewForCover;
    private final boolean iconViewForIcon;

    /**
     * nbAds is kept as given, with no range check here. All three values are fixed, since there
     * are no setters.
     */
    public NativeAdOptions(int nbAds, boolean mediaViewForCover, boolean iconViewForIcon) {
        this.nbAds = nbAds;
        this.mediaViewForCover = mediaViewForCover;
        this.iconViewForIcon = iconViewForIcon;
    }

    public int getNbAds() {
        return this.nbAds;
    }

    public boolean usesMediaViewForCover() {
        return this.mediaViewForCover;
    }

    public boolean usesIconViewForIcon() {
        return this.iconViewForIcon;
    }
}
