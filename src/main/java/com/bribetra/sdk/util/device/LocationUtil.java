/*
 * Returns the newest last-known location across all location providers. It does so only when the
 * cached UserState has the LOCATION flag and at least one of two permission checks passes.
 * Otherwise, or on any failure, it returns null.
 */
package com.bribetra.sdk.util.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.f.state.PrivacyPurpose;
import com.bribetra.sdk.f.state.UserState;

import decoder.StringDecoder;

import java.util.List;

public final class LocationUtil {

    /**
     * Permet de récupérer la meilleure dernière localisation (si un provider est disponible et que l'utilisateur
     * l'a autorisé).
     *
     * @param context le contexte de l'application.
     * @return la localisation la plus récente qui soit ou null
     */
    public static Location getLastKnownLocation(Context context) {
        Location location = null;
        UserState userState = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        if (userState != null) {
            if (UserState.hasFlag(userState, PrivacyPurpose.LOCATION)) {
                location = LocationUtil.findLastKnownLocation(context);
            }
        }
        return location;
    }

    private static Location findLastKnownLocation(Context context) {
        Location retVal = null;
        // Either permission is enough to try the lookup; with neither, null is returned without
        // calling the location service.
        boolean hasFirstLocationPermission = PermissionUtil.hasPermission(context, StringDecoder.decode(""));
        boolean hasSecondLocationPermission = PermissionUtil.hasPermission(context, StringDecoder.decode(""));
        if (hasFirstLocationPermission || hasSecondLocationPermission) {
            // The outer catch turns any other failure, such as a null service or a failing
            // provider list, into a null result.
            try {
                LocationManager mgr = (LocationManager) context.getSystemService(StringDecoder.decode(""));
                List<String> providers = mgr.getAllProviders();
                if (providers != null) {
                    // Keeps the fix with the greatest getTime. For example, fixes at 1000 and 1500
                    // from two providers leave the 1500 one. On equal times the earlier provider's
                    // fix stays, because the comparison is strict.
                    for (String provider : providers) {
                        try {
                            // A provider that throws SecurityException is skipped, so the loop
                            // still checks the remaining providers.
                            Location l = mgr.getLastKnownLocation(provider);

                            if (l != null) {
                                if (retVal == null || l.getTime() > retVal.getTime()) {
                                    retVal = l;
                                }
                            }
                        } catch (SecurityException e) {
                            // swallow
                        }
                    }
                }
            } catch (Throwable t) {
                // swallow
            }
        }
        return retVal;
    }

}
