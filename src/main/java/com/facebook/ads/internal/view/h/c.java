package com.facebook.ads.internal.view.h;

import android.view.View;

import java.util.ArrayList;

// A view that shows a native ad: the view itself, the views a click on which is the ad's, a() when it is shown.
public interface c {
    View getView();

    /**
     * Clicks on these views count as clicks on the ad.
     */
    ArrayList<View> getViewsForInteraction();

    void a();
}
