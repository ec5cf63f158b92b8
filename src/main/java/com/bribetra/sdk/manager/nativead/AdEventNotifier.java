/*
 * Forwards events on one native ad to the network object that owns it, through
 * ThreadUtil.dispatch. Repeatable event types pass every time, while any other type passes only
 * the first time this notifier sees it. The set of seen types is shared state, and dispatchEvent
 * is synchronized so two threads cannot both pass the first-time check.
 */
package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public final class AdEventNotifier {

    /**
     * Event types already forwarded for this ad; entries are only added, so a non-repeatable type
     * stays blocked for the notifier's lifetime.
     */
    private Set<AdEventTracker.EventType> loadedAds = new HashSet<>();
    private NativeAdItem ad;

    public AdEventNotifier(NativeAdItem nanm) {
        this.ad = nanm;
    }

    /**
     * Centralise le tracking des events survenant sur les native ads
     */
    public synchronized void dispatchEvent(final AdEventTracker et) {
        // A repeatable type is also added to the set, which is harmless because its flag alone
        // lets it through.
        if (et.eventType.repeatable || !this.loadedAds.contains(et.eventType)) {
            this.loadedAds.add(et.eventType);
            Object[] descriptor = {et.eventType, this.ad.getTitle()};
            ThreadUtil.dispatch(
                    ad,
                    new Callback() {
                        @Override
                        public void call(Object o) {
                            // The callback gets back the ad passed to dispatch and calls its
                            // owner, so the event reaches the adapter that produced the ad.
                            NativeAdItem netObject = (NativeAdItem) o;
                            netObject.owner.onEvent(netObject, et);
                        }
                    });
        }
    }
}
