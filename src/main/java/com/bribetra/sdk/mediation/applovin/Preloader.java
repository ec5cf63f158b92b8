/*
 * Checks the host app's manifest for the permission and the two activities that AppLovin needs,
 * through a ManifestChecker labelled with the provider's name. preload records each check in turn
 * and ends with throwIfIssues, which reports what the checks found together; the set of checks is
 * fixed.
 */
package com.bribetra.sdk.mediation.applovin;

import android.content.Context;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import strings.StringDecoder;

import java.util.HashMap;

public final class Preloader {

    private ManifestChecker store = null;

    public Preloader(MediationContext network, Context context) {
        // The checker gets the name of the given network's provider and the context.
        this.store = new ManifestChecker(network.getProvider().getName(), context);
    }

    public final void preload() {
        this.store.checkPermission(StringDecoder.decode(""));

        // Each activity check carries its own single attribute name and value.
        HashMap<String, String> entryAttributes = new HashMap<>();
        entryAttributes.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""));

        this.store.checkActivity(
                StringDecoder.decode(""),
                entryAttributes);

        HashMap<String, String> otherAttributes = new HashMap<>();
        otherAttributes.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""));

        this.store.checkActivity(
                StringDecoder.decode(""),
                otherAttributes);

        // Called last, so all three checks run before any problem is raised.
        this.store.throwIfIssues();
    }
}
