package com.bribetra.sdk.manager.advertising;

import android.content.Context;
import android.os.Build;

import com.bribetra.sdk.format.AdvertisingInfo;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;

import strings.StringDecoder;

final class SessionManager$1
implements Runnable {
    final SessionManager sessionManager;
    final Context context;

    SessionManager$1(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            InfoProvider infoProvider = StringDecoder.decode("").equalsIgnoreCase(Build.MANUFACTURER) ? new SettingsInfoProvider() : new ServiceInfoProvider();
            AdvertisingInfo advertisingInfo = infoProvider.getInfo(this.context);
            ThreadUtil.execute(StringDecoder.decode(""), new SessionManager$2(this.sessionManager, this.context, advertisingInfo));
        }
        catch (Throwable throwable) {
            Logger.error(StringDecoder.decode(""), throwable);
        }
    }
}
