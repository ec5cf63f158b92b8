package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.core.format.AdFormatManager;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.ListenerCall;

import decoder.StringDecoder;

/**
 * This class is responsible for notifying the clients of SDK's event.
 */
public final class NativeEventNotifier implements ManagerListener {

    public BribeTraNativeEventListener listener;
    Callback callback;

    public NativeEventNotifier(BribeTraNativeEventListener pListener, Callback pCallback) {
        this.listener = pListener;
        this.callback = pCallback;
    }

    @Override
    public final void notifyDisplayed(boolean pAsynchronous) {
        ThreadUtil.runOnUiThread(StringDecoder.decode(""),
                this.callback,
                new ListenerCall() {
                    @Override
                    public final void call(Object pInput) {
                        ((Callback) pInput).onDisplayed(NativeEventNotifier.this.listener);
                    }
                });
    }

    @Override
    public final void notifyShown(boolean pAsynchronous, final AdFormatManager pAdFormatManager) {
        this.notifyClicked(false, pAdFormatManager);
    }

    @Override
    public final boolean hasListener() {
        return this.listener != null;
    }

    @Override
    public final void notifyClicked(boolean pAsynchronous, final AdFormatManager pAdFormatManager) {
        new StringBuilder(StringDecoder.decode("")).append(pAdFormatManager.name);

        ThreadUtil.runOnUiThread(
                this.listener,
                new ListenerCall() {
                    @Override
                    public final void call(Object pInput) {
                        BribeTraNativeEventListener eventListener = (BribeTraNativeEventListener) pInput;
                        NativeEventNotifier.this.callback.onClicked(eventListener, pAdFormatManager);
                    }
                }
        );
    }

    public interface Callback {

        void onDisplayed(BribeTraNativeEventListener pListener);

        void onClicked(BribeTraNativeEventListener pListener, AdFormatManager pAdFormatManager);

    }
}
