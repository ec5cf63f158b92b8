/*
 * Gives the active network only when a permission check passes and that network reports itself
 * connected. isConnected reduces this to a boolean, so a missing permission counts as not
 * connected.
 */
package com.bribetra.sdk.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import decoder.StringDecoder;

public final class NetworkUtil {

    public static NetworkInfo getConnectedNetworkInfo(
            final Context context
    ) {
        if (!PermissionUtil.hasPermission(context, StringDecoder.decode(""))) {
            return null;
        }
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
        // A network that exists but is not connected is treated the same as no network.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return null;
        }
        return activeNetwork;
    }

    public static boolean isConnected(final Context context) {
        return NetworkUtil.getConnectedNetworkInfo(context) != null;
    }

}
