package com.bribetra.sdk.mediation.pubnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.mediation.HiddenKeyJson;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import net.pubnative.library.request.PubnativeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubnativeAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private MediationAdRenderer renderer(String zoneId) throws Exception {
        MediationProvider2 provider = MediationProvider.PUBNATIVE.adapter;
        assertTrue(provider instanceof PubnativeAdapter);
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        MediationAdRenderer renderer = provider.create(activity);
        renderer.setExtras(new HiddenKeyJson(zoneId));
        renderer.setLoadListener(recorder);
        renderer.setNbAds(2);
        return renderer;
    }

    @Test
    public void nativeRequestWithoutAdsFailsWithTheNetworkError() throws Exception {
        MediationAdRenderer renderer = renderer("zone");
        renderer.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed NETWORK_ERROR"), recorder.events);
    }

    @Test
    public void anAnswerWithAnEmptyAdListEndsInNoFill() throws Exception {
        MediationAdRenderer renderer = renderer("zone");
        Field field = PubnativeNativeLoader.class.getDeclaredField("requestListener");
        field.setAccessible(true);
        ((PubnativeRequest.Listener) field.get(renderer)).onPubnativeRequestSuccess(new PubnativeRequest(), new ArrayList<>());
        assertEquals(Arrays.asList("failed NO_FILL"), recorder.events);
    }
}
