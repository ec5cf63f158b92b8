package com.facebook.ads.internal.protocol;

// Kind of ad request, from the format asked for.
public enum c {
    a(AdPlacementType.UNKNOWN),
    b(AdPlacementType.NATIVE),
    c(AdPlacementType.NATIVE_BANNER),
    d(AdPlacementType.INTERSTITIAL),
    e(AdPlacementType.REWARDED_VIDEO);

    private final AdPlacementType f;

    c(AdPlacementType placementType) {
        this.f = placementType;
    }

    /**
     * Null or an unlisted format gives a. The phone and tablet interstitials (a, b) both give d, j
     * and l give native, k native banner, and m rewarded video.
     */
    public static c a(e format) {
        if (format == null) {
            return a;
        }
        switch (format) {
            case a:
            case b:
                return d;
            case j:
            case l:
                return b;
            case k:
                return c;
            case m:
                return e;
            default:
                return a;
        }
    }

    public AdPlacementType a() {
        return f;
    }
}
