package com.bribetra.sdk.mediation;

import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.ArrayList;
import java.util.List;

// Writes down what the contract's listeners hear, in order; a failure with its error type.
public final class Recorder implements AdListener2, InterstitialListener2, AdapterEvents {
    public final List<String> events = new ArrayList<>();

    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onAdLoadFailed(AdError2 error) { events.add("failed " + error.type); }
    @Override public void onAdShown() { events.add("shown"); }
    @Override public void onAdClicked(AdapterContract ad) { events.add("clicked"); }
    @Override public void onAdError(AdapterContract ad, AdError2 error) { events.add("show failed " + error.type); }
    @Override public void onAdDismissed(MediationContext ad) { events.add("closed"); }
    @Override public void onAdShown(MediationContext ad) { events.add("shown"); }
    @Override public void onAdClicked(InterstitialAdapter ad) { events.add("clicked"); }
    @Override public void onReady() { events.add("ready"); }
    @Override public void onVideoCompleted() { events.add("rewarded"); }
    @Override public void onError(InterstitialAdapter ad, AdError2 error) { events.add("show failed " + error.type); }
    @Override public void onAdClosed(InterstitialAdapter ad) { events.add("closed"); }
}
