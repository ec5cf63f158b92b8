// Stand-in for the AerServ client (com.aerserv.sdk): no ad service, only the members this project calls.
package com.aerserv.sdk;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.Collections;

public final class AerServBanner extends FrameLayout {
    private AerServConfig config;

    public AerServBanner(Context context) {
        super(context);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        config.preload();
        return this;
    }

    public void show() {
        if (config != null) config.fire(AerServEvent.AD_IMPRESSION, Collections.emptyList());
    }

    public void kill() { config = null; }
}
