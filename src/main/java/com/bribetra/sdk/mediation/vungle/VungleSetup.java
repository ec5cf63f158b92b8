/*
 * Checks that the host app's manifest declares what the Vungle integration needs when the adapter
 * initialises. It uses a ManifestChecker labelled with the provider's name and the adapter's
 * activity as context. It checks permissions, adds one more permission on older API levels, and
 * checks two activity declarations, each with its own map of string pairs. It ends with
 * throwIfIssues, which must stay after every check.
 */
package com.bribetra.sdk.mediation.vungle;

import android.content.Context;
import android.os.Build;

import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class VungleSetup {
    private ManifestChecker sdkHelper = null;

    public VungleSetup(MediationContext mediationContext, Context context) {
        this.sdkHelper = new ManifestChecker(mediationContext.getProvider().getName(), context);
    }

    public final void configure() {
        this.sdkHelper.checkPermission(StringDecoder.decode(""));
        this.sdkHelper.checkPermission(StringDecoder.decode(""));
        // Only checked up to API 18
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.sdkHelper.checkPermission(StringDecoder.decode(""));
        }
        // These key/value pairs go along with the first activity check.
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.sdkHelper.checkActivity(StringDecoder.decode(""), hashMap2);
        // A new map is made instead of clearing the old one, so the pairs given to the first check
        // are not changed if the checker keeps that reference.
        hashMap2 = new HashMap<>();
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
        this.sdkHelper.checkActivity(StringDecoder.decode(""), hashMap2);
        // This runs last, so the result covers every permission and activity checked above.
        this.sdkHelper.throwIfIssues();
    }
}
