package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.util.callback.Callback;

// Tells the app's listener that its native load failed, with the error's code.
public final class FailedTask implements Callback<BribeTraNativeEventListener> {
    private final NativeEventNotifier notifier;
    private final AdResult result;

    public FailedTask(NativeEventNotifier notifier, AdResult result) {
        this.notifier = notifier;
        this.result = result;
    }

    @Override
    public void call(BribeTraNativeEventListener target) {
        // Only the result's code reaches the listener.
        target.onError(this.result.code);
    }
}
