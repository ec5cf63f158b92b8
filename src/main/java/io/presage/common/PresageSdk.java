/*
 * Drives a one-time SDK startup through a three-state flag and queues init callbacks until startup
 * completes. init(context, key) moves the state from not started to initializing. A background
 * task then stores the key and calls initialize. The private init checks whether startup may run
 * and whether the stored SDK status blocks it. It then starts profig and SdkCore, marks the SDK
 * initialized and drains the queued callbacks.
 */
package io.presage.common;

import android.content.Context;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import strings.StringDecoder;

import io.presage.common.core.SdkCore;
import io.presage.common.util.SdkLog;
import io.presage.common.profig.storage.ProfigStorage;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PresageSdk {
    public static final PresageSdk INSTANCE = new PresageSdk();

    // 0: not started, 2: initializing, 1: initialized
    private static int initState;

    /**
     * The list doubles as the monitor for both adding and draining callbacks. A callback added
     * around the moment startup finishes is either run at once or drained later, and is never
     * dropped.
     */
    private static List<PresageSdkInitCallback> initCallbacks;

    static {
        List<PresageSdkInitCallback> itr = Collections
                .synchronizedList(new LinkedList<PresageSdkInitCallback>());
        Intrinsics.checkExpressionValueIsNotNull(itr, StringDecoder.decode(""));
        initCallbacks = itr;
    }

    private PresageSdk() {
    }

    /**
     * Runs the startup on the calling thread, without the state guard or key handling of
     * init(context, key). The background task started by init(context, key) also calls it.
     */
    public static final void initialize(Context context) {
        init(context);
    }

    /**
     * Only sets the flag. Queued callbacks are run separately by notifyCallbacks.
     */
    public static final void markInitialized() {
        initState = 1;
    }

    public static final void init(final Context context, final String key) {
        // Calls made while initializing or after initialization are ignored, so a later key is not
        // stored.
        if (initState != 0) {
            return;
        }
        initState = 2;
        // A null or empty key logs an error and resets the state to 0, so init can be called again
        // with a valid key.
        if (!(key == null || key.length() == 0 ? false : true)) {
            Log.e(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    (Throwable)(new IllegalArgumentException(StringDecoder.decode(""))));
            initState = 0;
        } else {
            // A zero-argument function run by the background task. It stores the key in profig
            // storage before running the startup.
            final class InitTask extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    doInit();
                    return Unit.INSTANCE;
                }

                private void doInit() {
                    ProfigStorage.Companion.getInstance(context).setApiKey(key);
                    PresageSdk.initialize(context);
                }

                InitTask() {
                    super(0);
                }
            }
            // The completion callback, TaskCallback, does nothing.
            io.presage.task.BackgroundTask.Companion.run((Function0)(new InitTask()))
                    .withCallback((Function0)(TaskCallback.INSTANCE));
        }
    }

    public static boolean isInitializing() {
        return initState == 2;
    }

    public static boolean isInitialized() {
        return initState == 1;
    }

    /**
     * If the SDK is already initialized, the callback runs immediately on the caller's thread.
     * Otherwise it waits in the list for notifyCallbacks.
     */
    public final void addSdkInitCallback(PresageSdkInitCallback callback) {
        synchronized (initCallbacks) {
            if (isInitialized()) {
                callback.onSdkInitialized();
            } else {
                initCallbacks.add(callback);
            }
        }
    }

    private static void init(Context context) {
        SdkLog.log(StringDecoder.decode(""));
        // Startup is skipped only when the SDK is not yet initialized and InitChecks refuses the
        // context. Once initialized, this check lets startup run again.
        if (shouldSkipInit(context)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, StringDecoder.decode(""));
        ProfigStorage profigStorage = ProfigStorage.Companion.getInstance(appContext);
        // When the stored status matches this value, startup stops after logging an error, and the
        // state flag is left unchanged.
        if (Intrinsics.areEqual((Object) profigStorage.getSdkStatus(), (Object) StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""),
                 StringDecoder.decode(""),
                    (Throwable)(new IllegalStateException(StringDecoder.decode(""))));
            return;
        }
            // profig starts before SdkCore. The flag is set before callbacks are drained, so a
            // callback added between these steps runs at once instead of being queued after the
            // drain.
            io.presage.common.profig.ProfigManager.start(io.presage.common.profig.ProfigManager.Companion.create(appContext));
            SdkCore.start(context);
            markInitialized();
            notifyCallbacks();
    }

    private static boolean shouldSkipInit(Context context) {
        return !isInitialized() && !io.presage.common.util.InitChecks.canInitialize(context);
    }

    private static void notifyCallbacks() {
        synchronized (initCallbacks) {
            for (PresageSdkInitCallback it : initCallbacks) {
                it.onSdkInitialized();
            }

            // Clearing inside the same lock after the loop means each queued callback fires
            // exactly once.
            initCallbacks.clear();
        }
    }

    public static final String getAdsSdkVersion() {
        return StringDecoder.decode("");
    }

    private static final class TaskCallback extends Lambda implements Function0 {
        public static final TaskCallback INSTANCE = new TaskCallback();

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }

        TaskCallback() {
            super(0);
        }
    }
}
