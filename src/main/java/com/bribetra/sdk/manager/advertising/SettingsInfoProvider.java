/*
 * Reads an advertising identifier string and an on/off flag from secure system settings and wraps
 * them in AdvertisingInfo; a nonzero integer counts as true, and a missing integer setting throws
 * SettingNotFoundException to the caller.
 */
package com.bribetra.sdk.manager.advertising;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.bribetra.sdk.format.AdvertisingInfo;

import strings.StringDecoder;

public final class SettingsInfoProvider
implements InfoProvider {
    @Override
    public final AdvertisingInfo getInfo(Context context) throws Settings.SettingNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        String string = Settings.Secure.getString(contentResolver, StringDecoder.decode(""));
        boolean flag = Settings.Secure.getInt(contentResolver, StringDecoder.decode("")) != 0;
        return new AdvertisingInfo(string, flag);
    }
}
