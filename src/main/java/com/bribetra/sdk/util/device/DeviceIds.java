/*
 * Reads the Wi-Fi MAC address and the telephony device ID, and offers hashed variants of both.
 * Each raw getter returns a value only when the cached UserState carries the matching
 * PrivacyPurpose flag and a permission check passes. The hashed getters call the raw ones and pass
 * the value to HashUtil.hash with a decoded first argument, so a null raw value yields null
 * instead of a hash.
 */
package com.bribetra.sdk.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.f.state.PrivacyPurpose;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.HashUtil;

import decoder.StringDecoder;

public final class DeviceIds {

    /**
     * Récupération du MAC Address Wifi hashé (si disponible).
     */
    public static String getHashedWifiMacAddress(Context context) {
        String wifiMacAddress = DeviceIds.getWifiMacAddress(context);
        // Without this check a missing address would be handed to the hash call; returning null
        // keeps "no value" distinguishable from a hash.
        if (wifiMacAddress == null) {
            return null;
        }
        return HashUtil.hash(StringDecoder.decode(""), wifiMacAddress);
    }

    /**
     * Récupération du MAC Address Wifi (si disponible).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMacAddress(Context context) {
        String wifiMacAddress = null;
        // If getCachedInfo(true, true) gives no state, consent is treated as absent and null is
        // returned without touching the Wi-Fi service.
        UserState userState = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        if (userState != null) {
            if (UserState.hasFlag(userState, PrivacyPurpose.MAC_ADDRESS)) {
                if (PermissionUtil.hasPermission(context, StringDecoder.decode(""))) {
                    // The service comes from the application context, not the given one. The
                    // service, its connection info and the address may each be null, and any null
                    // leaves the result null.
                    WifiManager wifiSrv = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
                    if (wifiSrv != null) {
                        WifiInfo info = wifiSrv.getConnectionInfo();
                        if (info != null) {
                            wifiMacAddress = info.getMacAddress();
                        }
                    }
                }
            }
        }
        return wifiMacAddress;
    }

    /**
     * Récupération de l'identifiant de l'appareil hashé.
     */
    public static String getHashedDeviceId(Context context) {
        String deviceId = DeviceIds.getDeviceId(context);
        if (deviceId == null) {
            return null;
        }
        return HashUtil.hash(StringDecoder.decode(""), deviceId);
    }

    /**
     * Récupération de l'identifiant de l'appareil.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Same gating as getWifiMacAddress, but with the DEVICE_ID flag and the telephony service
        // taken from the given context rather than the application context.
        UserState userState = AdvertisingIdManager.getInstance().getCachedInfo(true, true);
        if (userState != null) {
            if (UserState.hasFlag(userState, PrivacyPurpose.DEVICE_ID)) {
                if (PermissionUtil.hasPermission(context, StringDecoder.decode(""))) {
                    TelephonyManager phoneSrv = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                    if (phoneSrv != null) {
                        deviceId = phoneSrv.getDeviceId();
                    }
                }
            }
        }
        return deviceId;
    }

}
