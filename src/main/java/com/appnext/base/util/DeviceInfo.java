/*
 * Reads device and environment facts through static methods: OS version, language, SIM or network
 * operator, storage sizes in megabytes or percentages, stream volumes, a secure setting, the
 * active network, a sticky-broadcast status, the wifi SSID and a CRC32 key of the advertising ID.
 * The storage and SSID lookups first pass hasPermission. getStorageSpace picks an implementation
 * by API level. Several lookups turn failures into sentinel values (-1, 0, null or a default
 * string) instead of exceptions, and the storage helpers log a warning through Logger.
 */
package com.appnext.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import decoder.StringDecoder;

import java.util.Locale;

public class DeviceInfo {

    public static final String TAG = "";

    /**
     * Get the current OS version.
     *
     * @return The current OS version ("4.4.2").
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * Get the current system language.
     *
     * @return the user's current language
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
    /**
     * Get the current SIM operator.
     *
     * @param context
     *            The calling context.
     * @return The current SIM operator.
     */
    public static String getSimOperator(Context context) {
        // Stays null when the SIM is not ready and the network operator name is empty, or when any
        // call throws, because the catch swallows every Throwable.
        String ans = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));

            // The SIM operator name is used only when the SIM reports READY and the name is
            // non-empty. Otherwise the network operator name is used if it is non-empty.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && !telephonyManager.getSimOperatorName().isEmpty()) {
                ans = telephonyManager.getSimOperatorName();
            } else if (!telephonyManager.getNetworkOperatorName().isEmpty()) {
                ans = telephonyManager.getNetworkOperatorName();
            }
        } catch (Throwable e) {
        }
        return ans;
    }
    /**
     * Get storage space information of the given kind.
     *
     * @return The requested value (or '-1' on error).
     */
    public static long getStorageSpace(String storageIndex) {
        // Both helpers repeat the permission and empty-key checks, so each one also returns -1 by
        // itself when called directly.
        if (!DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
            return -1;
        }

        if (TextUtils.isEmpty(storageIndex)) {
            return -1;
        }

        // The long StatFs getters exist from API 18 (JELLY_BEAN_MR2). Older devices use the int
        // getters, which the legacy helper widens to long before multiplying so the byte product
        // cannot overflow int.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return getStorageSpaceModern(storageIndex);
        } else {
            return getStorageSpaceLegacy(storageIndex);
        }
    }

    /**
     * Picks one of six measures by a case-insensitive match of storageIndex against StringDecoder
     * strings, in branch order: data free MB, data total MB rounded up to a power of two, external
     * free MB, external total rounded, data free percent, external free percent. The first match
     * wins, and an unmatched key returns -1.
     */
    private static long getStorageSpaceLegacy(String storageIndex) {
        if (!DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
            return -1;
        }

        if (TextUtils.isEmpty(storageIndex)) {
            return -1;
        }

        try {
            if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                // Free blocks times block size gives bytes, and dividing by 1024*1024 truncates to
                // whole megabytes. For example, 1000000 blocks of 4096 bytes give 4096000000
                // bytes, which is 3906 MB.
                return (long) stat.getFreeBlocks() * (long) stat.getBlockSize() / (1024 * 1024);
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                long dataSize = (long) stat.getBlockSize() * (long) stat.getBlockCount() / (1024 * 1024);
                // The raw capacity is rounded up to a power of two, so a partition that reports
                // 29800 MB yields 32768.
                double nearestPower2 = roundUpToPowerOfTwo(dataSize);

                return (long) nearestPower2;
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                long val = 0;
                // If this permission check fails, the branch returns 0 rather than -1.
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    val = (long) externalStat.getFreeBlocks() * (long) externalStat.getBlockSize() / (1024 * 1024);
                }

                return val;
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                long val = 0L;
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    val = (long) externalStat.getBlockSize() * (long) externalStat.getBlockCount() / (1024 * 1024);
                }

                // Without the permission val stays 0, and roundUpToPowerOfTwo(0) returns 0, so the
                // caller gets 0.
                double nearestPower2 = roundUpToPowerOfTwo(val);

                return (long) nearestPower2;

            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs internalStat = new StatFs(Environment.getDataDirectory().getPath());
                long internalStatSpaceMb = (long) internalStat.getFreeBlocks() * internalStat.getBlockSize() / (1024 * 1024);

                long internalDataSize = (long) internalStat.getBlockSize() * (long) internalStat.getBlockCount() / (1024 * 1024);
                double internalDataSizeNearestPow2 = roundUpToPowerOfTwo(internalDataSize);
                // Free space is divided by the power-of-two capacity, not the raw one. For
                // example, 8000 MB free on a 29800 MB partition gives 8000/32768*100 ≈ 24.4, which
                // rounds to 24.
                double internalSpacePercentage = ((double) internalStatSpaceMb / internalDataSizeNearestPow2) * 100;

                return Math.round(internalSpacePercentage);
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                // If this permission check fails, the branch falls through to the final -1, unlike
                // the two external size branches above, which return 0.
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long externalStatSpaceMb = (long) externalStat.getFreeBlocks() * externalStat.getBlockSize() / (1024 * 1024);

                    long externalDataSize = (long) externalStat.getBlockSize() * (long) externalStat.getBlockCount() / (1024 * 1024);
                    double externalDataSizeNearestPow2 = roundUpToPowerOfTwo(externalDataSize);

                    double externalSpacePercentage = ((double) externalStatSpaceMb / externalDataSizeNearestPow2) * 100;

                    return Math.round(externalSpacePercentage);
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as StatFs failing on an unavailable path, is logged as a
            // warning, and the method then returns -1.
            Logger.logWarning(TAG, e.toString());
        }
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getStorageSpaceModern(String storageIndex) {
        if (!DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
            return -1;
        }

        if (TextUtils.isEmpty(storageIndex)) {
            return -1;
        }

        try {
            if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                // Same megabyte arithmetic as the legacy branch, but the getters already return
                // long, so no casts are needed.
                return stat.getFreeBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long dataSize = stat.getBlockSizeLong() * stat.getBlockCountLong() / (1024 * 1024);
                double nearestPower2 = roundUpToPowerOfTwo(dataSize);

                return (long) nearestPower2;
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                long val = 0;
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    val = externalStat.getFreeBlocksLong() * externalStat.getBlockSizeLong() / (1024 * 1024);
                }

                return val;
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                long val = 0L;
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    val = externalStat.getBlockSizeLong() * externalStat.getBlockCountLong() / (1024 * 1024);
                }

                double nearestPower2 = roundUpToPowerOfTwo(val);

                return (long) nearestPower2;

            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                StatFs internalStat = new StatFs(Environment.getDataDirectory().getPath());
                // These counts stay in bytes and use available blocks rather than free blocks. The
                // unit cancels in the ratio, but the power-of-two rounding is applied to the byte
                // total rather than to megabytes.
                long internalStatSpaceMb = internalStat.getAvailableBlocksLong() * internalStat.getBlockSizeLong();

                long internalDataSize = internalStat.getBlockSizeLong() * internalStat.getBlockCountLong();
                double internalDataSizeNearestPow2 = roundUpToPowerOfTwo(internalDataSize);
                double internalSpacePercentage = ((double) internalStatSpaceMb / internalDataSizeNearestPow2) * 100;

                return Math.round(internalSpacePercentage);
            } else if (StringDecoder.decode("").equalsIgnoreCase(storageIndex)) {
                if (DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""))) {
                    StatFs externalStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // This external branch keeps megabytes and free blocks, as the legacy version
                    // does.
                    long externalStatSpaceMb = externalStat.getFreeBlocksLong() * externalStat.getBlockSizeLong() / (1024 * 1024);

                    long externalDataSize = externalStat.getBlockSizeLong() * externalStat.getBlockCountLong() / (1024 * 1024);
                    double externalDataSizeNearestPow2 = roundUpToPowerOfTwo(externalDataSize);

                    double externalSpacePercentage = ((double) externalStatSpaceMb / externalDataSizeNearestPow2) * 100;

                    return Math.round(externalSpacePercentage);
                }
            }
        } catch (Throwable e) {
            Logger.logWarning(TAG, e.toString());
        }
        return -1;
    }

    /**
     * Rounds the given number up to the next power of 2.
     */
    private static double roundUpToPowerOfTwo(long input) {
        double height = input;
        // The power is floor(log2(input)), found as a ratio of natural logarithms and truncated by
        // the int cast.
        int power = (int) (Math.log(height) / Math.log(2));

        // An exact power of two is returned unchanged. Any other value goes to the next power. For
        // example, 4096 gives power 12 and returns 4096, while 29800 gives power 14 (16384) and
        // returns 32768. For input 0, log gives -Infinity, the cast gives Integer.MIN_VALUE, pow
        // gives 0.0, and 0 is returned.
        if (Math.pow(2, power) == height) {
            return height;
        } else {
            return Math.pow(2, power + 1);
        }
    }

    /**
     * Get the current volume.
     *
     * @param context the calling context.
     * @param setting the name of the stream whose volume is read.
     * @return the volume for the given stream.
     */
    public static int getVolume(Context context, String setting) {
        // A null or empty name returns 0 without touching AudioManager. A name that matches no
        // branch also leaves volume at 0.
        if (TextUtils.isEmpty(setting)) {
            return 0;
        }
        int volume = 0;
        AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode(""));
        // The name is compared case-insensitively with five StringDecoder strings, mapping in
        // order to the ring, music, alarm, notification and voice-call streams.
        if (StringDecoder.decode("").equalsIgnoreCase(setting)) {
            volume = am.getStreamVolume(AudioManager.STREAM_RING);
        } else if (StringDecoder.decode("").equalsIgnoreCase(setting)) {
            volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else if (StringDecoder.decode("").equalsIgnoreCase(setting)) {
            volume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        } else if (StringDecoder.decode("").equalsIgnoreCase(setting)) {
            volume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        } else if (StringDecoder.decode("").equalsIgnoreCase(setting)) {
            volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return volume;
    }
    /**
     * Check whether a secure system setting is set to 1.
     *
     * @param context
     *            The calling context.
     * @return true if the setting is 1, false otherwise.
     * @throws Settings.SettingNotFoundException
     */
    public static boolean isSecureSettingEnabled(Context context) throws Settings.SettingNotFoundException {
        // getInt without a default throws SettingNotFoundException when the key is absent, and
        // that exception is passed on to the caller.
        return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode("")) == 1;
    }

    public static NetworkInfo getActiveNetworkInfo3(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        // getActiveNetworkInfo returns null when no network is active, so callers must handle
        // null.
        return cm.getActiveNetworkInfo();
    }
    /**
     * Reads a status value from a sticky broadcast and checks whether it is 1, 2 or 3.
     */
    public static boolean isStickyStatusActive(Context context) {
        if (context == null) {
            return false;
        }
        boolean isActive = false;
        // Registering a null receiver only returns the last sticky Intent for the filter; it does
        // not subscribe to later broadcasts.
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode("")));
        assert stickyIntent != null;
        // A missing extra yields -1, which lies outside 1 to 3, so the method returns false.
        int status = stickyIntent.getIntExtra(StringDecoder.decode(""), -1);
        if (status == 1 || status == 2 || status == 3) {
            isActive = true;
        }
        return isActive;
    }
    /**
     * Check if we have a specific permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Checks against this process's own pid and uid, so the result says whether this app holds
        // the permission. A null context or empty name gives false.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Get the current wifi SSID.
     *
     * @param context
     *            The calling context.
     * @return A string containing the current wifi SSID (or a default value
     *         on error).
     */
    public static String getWifiSsid(Context context) {
        // The default comes back (after the replace below) whenever a permission is missing, the
        // lookup throws, the supplicant state is not COMPLETED, or the SSID is empty or equals the
        // excluded string.
        String ans = StringDecoder.decode("");

        // Both permissions must be granted before WifiManager is queried at all.
        if (DeviceInfo.hasPermission(context, StringDecoder.decode(""))) {
            if (DeviceInfo.hasPermission(context, StringDecoder.decode(""))){
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
                WifiInfo info = null;
                try {
                    info = manager.getConnectionInfo();
                } catch (Throwable e) {
                    Logger.log(TAG, e.toString());
                }

                // The SSID is read only when the supplicant state is COMPLETED, meaning the
                // association with the network has finished.
                if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
                    String s = info.getSSID();

                    if (!TextUtils.isEmpty(s) && !s.equalsIgnoreCase(StringDecoder.decode(""))) {
                        ans = s;
                    }
                }
            }
        }

        // Every occurrence of one StringDecoder string is replaced by another, and this applies to
        // the default value too.
        return ans.replace(StringDecoder.decode(""), StringDecoder.decode(""));
    }



    /**
     * Get the unique key.
     *
     * @return the key as String
     */
    public static String getKey() {
        // The key is the CRC32 hex of the advertising ID from CryptoHelper, so it is the same for
        // the same ID and changes when that ID changes.
        final String adString = com.appnext.core.AdvertisingIdHelper.getAdvertisingId(AppContext.getContext(),false);
        return CryptoHelper.getInstance().crc32Hex(adString);
    }

}
