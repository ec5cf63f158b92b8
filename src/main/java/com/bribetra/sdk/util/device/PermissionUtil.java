/*
 * Checks one permission for the caller or the app itself. A RuntimeException whose message starts
 * with a decoded prefix counts as a denial; any other one is rethrown.
 */
package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

import decoder.StringDecoder;

public final class PermissionUtil {

    /**
     * Test si la permission est accordée.
     */
    public static boolean hasPermission(Context context, String permission) {
        int rc;

        try {
            rc = context.checkCallingOrSelfPermission(permission);
        } catch (RuntimeException e) {
            if (e.getMessage() != null && e.getMessage().startsWith(StringDecoder.decode(""))) {
                // -1 equals PERMISSION_DENIED, so the method returns false.
                rc = -1;
            } else {
                throw e;
            }
        }

        return (rc == PackageManager.PERMISSION_GRANTED);
    }

}
