package com.bribetra.sdk.mediation.nativead;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.AdException;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A native ad is only bound where the app's media view holds the network's MediaView.
@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdLoaderTest {
    @Test
    public void aMediaViewWithoutTheNetworksMediaViewIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader is built without listeners, so only the exception shows the refusal.
        FacebookNativeAdLoader loader = new FacebookNativeAdLoader(activity, null, null, 1, new NativeAdOptions(1, true, true));
        try {
            // A bare NativeAdMediaView holds none of the network's MediaView, so binding must
            // throw.
            loader.registerViewForInteraction(new NativeAd(activity, "placement"), new FrameLayout(activity), null,
                    new NativeAdMediaView(activity), new ArrayList<View>());
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof AdException);
        }
    }
}
