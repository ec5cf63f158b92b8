// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.OnMVMediaViewListener;

public class MVMediaView extends FrameLayout {
    public MVMediaView(Context context) {
        super(context);
    }

    public void setOnMediaViewListener(OnMVMediaViewListener listener) {}

    public void setIsAllowFullScreen(boolean allow) {}

    public void setNativeAd(Campaign campaign) {}
}
