package com.bribetra.sdk.manager.advertising;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.bribetra.sdk.format.AdvertisingInfo;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;

import strings.StringDecoder;

import java.util.UUID;

/**
 * The user's session (a new one after half an hour without a request) and the device's advertising id, read once in
 * the background when the SDK starts and kept with the stored identifiers.
 */
public final class SessionManager {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;
    private static SessionManager instance = null;

    private Session session = null;
    private AdvertisingInfo advertisingInfo = null;
    private boolean initialized = false;

    public static final class Session {
        public final String id = UUID.randomUUID().toString();
        /**
         * Set at creation, so a new session counts as just used.
         */
        long lastUsedAt = System.currentTimeMillis();
    }

    public static synchronized SessionManager getInstance() {
        if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
        }
        return SessionManager.instance;
    }

    public final void setActivity(Activity activity) {
        ActivityHelper.setCurrentActivity(activity);
        this.initialize(activity);
    }

    public final void initialize(final Context context) {
        // The flag is set under the lock before any other work, so repeated or concurrent calls
        // run the rest only once, whatever the stored id holds.
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            this.initialized = true;
            AdvertisingInfo stored = DeviceIdentifierStore.loadIdentifier(context);
            // An invalid stored id is ignored; advertisingInfo stays null until the background
            // read finishes.
            if (stored.isValid()) {
                this.advertisingInfo = stored;
            }
        }
        // Outside the block; ensureSession takes the lock itself.
        this.ensureSession();
        ThreadUtil.execute(StringDecoder.decode(""), new Runnable() {
            @Override
            public final void run() {
                SessionManager.this.readAdvertisingInfo(context);
            }
        });
    }

    private void readAdvertisingInfo(final Context context) {
        try {
            // Build.MANUFACTURER is compared ignoring case: one manufacturer gets the settings
            // provider, every other the service provider.
            InfoProvider infoProvider = StringDecoder.decode("").equalsIgnoreCase(Build.MANUFACTURER) ? new SettingsInfoProvider() : new ServiceInfoProvider();
            final AdvertisingInfo advertisingInfo = infoProvider.getInfo(context);
            // The result is stored and saved in a further task, not on the reading thread.
            ThreadUtil.execute(StringDecoder.decode(""), new Runnable() {
                @Override
                public final void run() {
                    synchronized (SessionManager.this) {
                        SessionManager.this.advertisingInfo = advertisingInfo;
                    }
                    DeviceIdentifierStore.saveIdentifier(context, advertisingInfo);
                }
            });
        }
        catch (Throwable throwable) {
            Logger.error(StringDecoder.decode(""), throwable);
        }
    }

    public final synchronized void ensureSession() {
        long now = System.currentTimeMillis();
        // Only a gap of more than 30 minutes starts a new session id; exactly 30 minutes keeps the
        // old one.
        if (this.session == null || now - this.session.lastUsedAt > SESSION_TIMEOUT_MS) {
            this.session = new Session();
        }
    }

    public final synchronized void touch() {
        // Ensures first so an expired session is replaced before its time is refreshed.
        this.ensureSession();
        this.session.lastUsedAt = System.currentTimeMillis();
    }

    public final synchronized Session getSession() {
        // Null before the first ensureSession; it can be stale, since only ensureSession and touch
        // replace it.
        return this.session;
    }

    public final synchronized AdvertisingInfo getAdvertisingInfo() {
        return this.advertisingInfo;
    }
}
