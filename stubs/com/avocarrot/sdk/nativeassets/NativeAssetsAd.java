// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.nativeassets;

import android.view.View;
import java.util.List;

public final class NativeAssetsAd {
    NativeAssetsAd() {}

    public void registerViewForImpression(View view) {}

    public void registerViewsForClick(List<View> views) {}

    public void registerAdChoiceViewForClick(View view) {}

    public void unregisterViews() {}

    public void destroy() {}
}
