/*
 * Routes ad manager events to a client listener through a Callback. onLoaded hands the callback to
 * ThreadUtil.dispatch and asks it for onDisplayed with the listener. onError, and onShowFailed
 * through it, hand over the listener and have the callback's onClicked receive it with the failing
 * AdResult. The callback decides what reaches the listener; hasListener reports only whether one
 * was given.
 */
package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.manager.request.ManagerListener;
import com.bribetra.sdk.util.ThreadUtil;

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
    public final void onLoaded(boolean pAsynchronous) {
        ThreadUtil.dispatch(
                this.callback,
                new com.bribetra.sdk.util.callback.Callback() {
                    @Override
                    public final void call(Object pInput) {
                        ((Callback) pInput).onDisplayed(NativeEventNotifier.this.listener);
                    }
                });
    }

    @Override
    public final void onShowFailed(boolean pAsynchronous, final AdResult pAdFormatManager) {
        // A show failure is reported through the same path as a load error, with the asynchronous
        // flag forced to false.
        this.onError(false, pAdFormatManager);
    }

    @Override
    public final boolean hasListener() {
        return this.listener != null;
    }

    @Override
    public final void onError(boolean pAsynchronous, final AdResult pAdFormatManager) {
        new StringBuilder(StringDecoder.decode("")).append(pAdFormatManager.code);

        // Here the listener, not the callback, is the dispatched object, so pInput is cast back to
        // BribeTraNativeEventListener before being passed on with the result.
        ThreadUtil.dispatch(
                this.listener,
                new com.bribetra.sdk.util.callback.Callback() {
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

        void onClicked(BribeTraNativeEventListener pListener, AdResult pAdFormatManager);

    }
}
