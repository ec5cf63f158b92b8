package io.presage.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PresageSdkTest {
    @Before
    public void notStarted() {
        // The state is static and the start activity of another test may have initialised the SDK already.
        ReflectionHelpers.setStaticField(PresageSdk.class, "initState", 0);
    }

    @Test
    public void initWithKeyReachesInitializedAndFiresCallbacks() throws Exception {
        final AtomicInteger fired = new AtomicInteger();
        PresageSdkInitCallback callback = new PresageSdkInitCallback() {
            @Override
            public void onSdkInitialized() {
                fired.incrementAndGet();
            }
        };
        // Added before init, so it counts once when initialisation ends.
        PresageSdk.INSTANCE.addSdkInitCallback(callback);
        PresageSdk.init(RuntimeEnvironment.getApplication(), "key");
        // Polls up to 100 × 50 ms, idling the main looper between checks so that work queued there
        // runs.
        for (int i = 0; i < 100 && !PresageSdk.isInitialized(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PresageSdk.isInitialized());
        assertEquals(1, fired.get());
        // A callback added once the SDK is initialised fires at once.
        PresageSdk.INSTANCE.addSdkInitCallback(callback);
        assertEquals(2, fired.get());
    }

    @Test
    public void emptyKeyIsRefused() {
        PresageSdk.init(RuntimeEnvironment.getApplication(), "");
        // An empty key is refused outright: the SDK does not even start initialising.
        assertFalse(PresageSdk.isInitializing());
        assertFalse(PresageSdk.isInitialized());
    }
}
