package com.bribetra.sdk.mediation;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// The network configs of the adapter tests: their JSON keys are hidden (empty), so no JSON makes one; they are made
// without a constructor and put where the provider keeps its config. Listeners write what they get into a list.
public final class NetworkFixtures {
    /**
     * Synchronized so that callback adds and the size checks in await don't race.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static <T> T allocate(Class<T> type) throws Exception {
        // Looked up by name through reflection. allocateInstance runs no constructor and no field
        // initializer, so every field stays zero, false or null until set.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only one class's own fields, so the walk goes up the superclass
        // chain. The first match wins, so a subclass field hides a same-named superclass one.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public void await(int count) throws InterruptedException {
        // At most 100 rounds of idle plus 10 ms, roughly a second. On timeout it returns quietly,
        // and the caller's assertion on events shows the shortfall.
        for (int i = 0; i < 100 && this.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public AdListener2 loadListener() {
        return new AdListener2() {
            public void onAdLoaded() { events.add("loaded"); }
            // The entry carries the error's type, for example "failed NO_FILL".
            public void onAdLoadFailed(AdError2 error) { events.add("failed " + error.type); }
        };
    }

    public com.bribetra.sdk.mediation.interstitial.InterstitialListener2 showListener() {
        return new com.bribetra.sdk.mediation.interstitial.InterstitialListener2() {
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked(com.bribetra.sdk.mediation.interstitial.AdapterContract ad) { events.add("clicked"); }
            public void onAdError(com.bribetra.sdk.mediation.interstitial.AdapterContract ad, AdError2 error) { events.add("show error " + error.type); }
            // Dismissal is recorded as "dismissed" here, but the rewarded listener below records
            // it as "closed".
            public void onAdDismissed(MediationContext ad) { events.add("dismissed"); }
        };
    }

    public com.bribetra.sdk.mediation.rewarded.AdapterEvents rewardedListener() {
        return new com.bribetra.sdk.mediation.rewarded.AdapterEvents() {
            public void onAdShown(MediationContext ad) { events.add("shown"); }
            public void onAdClicked(com.bribetra.sdk.mediation.rewarded.InterstitialAdapter ad) { events.add("clicked"); }
            public void onReady() { events.add("ready"); }
            public void onVideoCompleted() { events.add("completed"); }
            public void onError(com.bribetra.sdk.mediation.rewarded.InterstitialAdapter ad, AdError2 error) { events.add("show error " + error.type); }
            public void onAdClosed(com.bribetra.sdk.mediation.rewarded.InterstitialAdapter ad) { events.add("closed"); }
        };
    }
}
