/*
 * Reports the device's API level and rejects levels below 7. getSdkVersion returns 3 when the
 * release string starts with a decoded prefix or when reading SDK_INT fails with a VerifyError.
 */
package com.bribetra.sdk.util.device;

import android.os.Build;

import com.bribetra.sdk.error.kind.SdkVersionException;

import decoder.StringDecoder;

public final class AndroidVersion {

    public static void checkMinimumSdk() throws SdkVersionException {
        int sdkInt = AndroidVersion.getSdkVersion();

        // Any level from 0 to 6 throws, so a device given the fallback value 3 is always rejected.
        if (sdkInt < 7) {
            throw new SdkVersionException();
        }
    }

    /**
     * @return android.os.Build.VERSION.SDK_INT, ou 3 si la version ne peut pas être lue
     */
    public static int getSdkVersion() {
        boolean sdk3 = Build.VERSION.RELEASE.startsWith(StringDecoder.decode(""));

        int sdkInt;
        if (sdk3) {
            sdkInt = 3;
        } else {
            try {
                sdkInt = Build.VERSION.SDK_INT;
            } catch (VerifyError e) {
                sdkInt = 3;
            }
        }

        return sdkInt;
    }
}
