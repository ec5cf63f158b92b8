package com.bribetra.sdk.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Records what the adapters of the network tests report through the contract's listeners.
public final class Recorder implements AdListener2, InterstitialListener2, AdapterEvents {
    /**
     * Unlike NetworkFixtures.events, this list is not synchronized.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Holds only the latest load failure. Show errors go into events alone.
     */
    public AdError2 error;

    // A chain entry's config: the keys are hidden (empty), so the one value stands for each of them.
    public static JSONObject unit(Object value) throws Exception {
        return new JSONObject().put("", value);
    }

    // A network config can't be parsed while its keys are hidden: tests make one without its constructor.
    public static <T> T bare(Class<T> type) throws Exception {
        java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        // No constructor runs, so every field starts zero, false or null.
        return type.cast(((sun.misc.Unsafe) field.get(null)).allocateInstance(type));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void onAdLoaded() { this.events.add("loaded"); }
    public void onAdLoadFailed(AdError2 error) { this.error = error; this.events.add("failed " + error.type); }
    /**
     * The interstitial's onAdShown() and the rewarded onAdShown(MediationContext) both record
     * "shown".
     */
    public void onAdShown() { this.events.add("shown"); }
    public void onAdClicked(AdapterContract ad) { this.events.add("clicked"); }
    public void onAdError(AdapterContract ad, AdError2 error) { this.events.add("show failed " + error.type); }
    /**
     * Interstitial dismissal and rewarded close both record "closed", so one expected list fits
     * either format.
     */
    public void onAdDismissed(MediationContext ad) { this.events.add("closed"); }
    public void onAdShown(MediationContext ad) { this.events.add("shown"); }
    public void onAdClicked(InterstitialAdapter ad) { this.events.add("clicked"); }
    public void onReady() { this.events.add("ready"); }
    /**
     * A completed video is recorded as "rewarded".
     */
    public void onVideoCompleted() { this.events.add("rewarded"); }
    public void onError(InterstitialAdapter ad, AdError2 error) { this.events.add("show failed " + error.type); }
    public void onAdClosed(InterstitialAdapter ad) { this.events.add("closed"); }
}
