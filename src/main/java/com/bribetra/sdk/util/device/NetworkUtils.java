package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

// The packages installed on the device, by name.
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<>();
        // Flag 0 asks for no extra details; only the names are kept, in the order the package
        // manager returns them.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
