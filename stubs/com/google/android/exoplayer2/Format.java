// Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2): it decodes nothing; only the members this project calls.
package com.google.android.exoplayer2;

public final class Format {
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;

    Format(int width, int height, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
