// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    float getRating();

    String getImageUrl();

    String getSecondaryImageUrl();

    void sendImpression(Context context);

    void sendClick(Context context);
}
