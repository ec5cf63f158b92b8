package com.bribetra.sdk.adcache;

import android.content.Context;

import com.bribetra.sdk.format.AdSize2;

// The banner sizes, in dp; AUTO lets the network choose.
public enum AdFormat2 {
    AUTO(null, null),
    BANNER_SMALL(320, 50),
    BANNER_MEDIUM(300, 250),
    BANNER_LARGE(728, 90);

    public final Integer widthDp;
    public final Integer heightDp;

    AdFormat2(Integer widthDp, Integer heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public AdSize2 getSize(Context context) {
        return AdSize2.create(context, this.widthDp, this.heightDp);
    }
}
