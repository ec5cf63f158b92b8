package io.presage.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// Whether the SDK can start in this app: the app must ask for the network in its manifest.
public final class InitChecks {
    private InitChecks() {
    }

    public static boolean canInitialize(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest asks for no permissions.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.INTERNET.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls through to the same false answer as a missing permission.
            SdkLog.log("package not found");
        }
        SdkLog.log("the app does not ask for " + Manifest.permission.INTERNET);
        return false;
    }
}
