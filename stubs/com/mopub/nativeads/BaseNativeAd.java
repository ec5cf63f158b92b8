// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();
}
