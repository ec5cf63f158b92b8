/*
 * Base for UI-thread ad managers that reach a remote ad service through the connection b_3 and
 * track ad state in d. Requests leave through b(), which sends the subclass's a() message over
 * b_3's messenger. Replies and locally built errors enter through a(int, String, Bundle), which
 * wraps them in a Message and delivers it to the subclass's a(Message) on the main thread. A
 * RemoteException on either send path resets b_3 instead of propagating.
 */
package com.facebook.ads.internal.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.ads.internal.n.a;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.settings.AdInternalSettings;

import strings.StringDecoder;

import java.util.UUID;

@UiThread
public abstract class b implements com.facebook.ads.internal.c.a.c {

    //region vars
    final Context a_3;
    final a_2 d;
    final h b_3;
    /**
     * Random per-instance id attached to the errors that a(int, AdErrorType, String) dispatches.
     */
    final String c_3 = UUID.randomUUID().toString();

    private final Handler e_3;
    //endregion

    //region Buliding
    b(Context context) {
        this.a_3 = context;

        a.b(this.a_3);
        d = new a_2(context, this);
        b_3 = new h(
                context,
                this);

        e_3 = new Handler(Looper.getMainLooper());
    }

    //endregion

    //region Ad related

    abstract Message a();
    //endregion

    //region Communicating with remote service
    void a(int messageType, @Nullable Bundle data) {

        // Sends nothing while b_3 holds no messenger; a failed send goes to b_3.b() and b_3.a(...)
        // rather than to the caller.
        try {
            Messenger messenger = b_3.a_3;
            if (messenger != null) {
                b_3.a(messenger, messageType, data);
            }
        }catch (RemoteException e) {
            b_3.b();
            b_3.a(StringDecoder.decode(""));
        }
    }

    /**
     * errorMessage wins over the type's default text, and the type's code is always stored; the
     * bundle is delivered locally through a(int, String, Bundle) with c_3, not over the messenger.
     */
    void a(int messageType, AdErrorType errorType, @Nullable String errorMessage) {

        Bundle data = new Bundle();
        if (errorMessage != null) {
            data.putString(StringDecoder.decode(""), errorMessage);
        } else {
            data.putString(
                    StringDecoder.decode(""),
                    errorType.getDefaultErrorMessage()
            );
        }
        data.putInt(
                StringDecoder.decode(""),
                errorType.getErrorCode()
        );

        a(
                messageType,
                c_3,
                data
        );
    }



    @Override
    public void a(
            int messageType,
            String requestId,
            @Nullable Bundle bundle
    ) {

        final Message message = Message.obtain(
                null,
                messageType
        );

        message.getData().putString(
                StringDecoder.decode(""),
                requestId
        );

        if (bundle != null) {
            message.getData().putBundle(
                    StringDecoder.decode(""),
                    bundle
            );
        }

        // the message is always handled on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the message is posted, so a(Message) runs later and this call
            // returns first.
            e_3.post(new Runnable() {
                @Override
                public void run() {
                    a(message);
                }
            });
        }else {
            a(message);
        }
    }

    public abstract void a(Message message);
    //endregion

    boolean a(Context context) {
        // Checks run in order and the first match decides: setting b forces true, and setting c
        // reports once and forces false.
        if (AdInternalSettings.b) {
            return true;
        }
        else  if (AdInternalSettings.c) {

            com.facebook.ads.internal.error.ErrorReporter.reportOnce(
                    this.a_3,
                    StringDecoder.decode(""),
                    com.facebook.ads.internal.error.ErrorCode.ag,
                    new Exception(StringDecoder.decode("")));
            return false;
        }

        if (!com.facebook.ads.internal.r.a.V(context)) {
            return false;
        }

        // Post-increment means W is consulted only while e was 0 or less; with e starting at 0,
        // only the first call reaching here can fail on it.
        if (AdInternalSettings.e++ <= 0
                    && com.facebook.ads.internal.r.a
                    .W(context)) {
            return false;
        }

        // f counts calls where w.d.a.a fails: the first passes on and later ones return false;
        // starting from 0, the third leaves f at 3 and reports once.
        if (!com.facebook.ads.internal.w.d.a.a(this.a_3)
                    && AdInternalSettings.f++ > 0) {

            if (AdInternalSettings.f == 3) {
                com.facebook.ads.internal.error.ErrorReporter.reportOnce(
                        this.a_3,
                        StringDecoder.decode(""),
                        com.facebook.ads.internal.error.ErrorCode.af,
                        new Exception(StringDecoder.decode(""))
                );
            }
            return false;
        }

        return com.facebook.ads.internal.deviceinfo.c.b(this.a_3);
    }

    //region Send ad message to the service

    public void b() {
        try {
            if (b_3.a_3 != null) {
                Message message = a();
                b_3.a_3.send(message);
            }
        }catch (RemoteException e) {
            // The connection is reset, the subclass reacts in c(), then b_3.a(...) runs.
            b_3.b();
            c();

            b_3.a(StringDecoder.decode(""));
        }
    }

    public abstract void c();
    //endregion

    //region Check if ad is in the right state
    public abstract void d();

    public void e() {

        // Nothing happens when the Z check is off or d is already in state f; any other state is
        // reported, logged and handed to the subclass's d().
        if (!com.facebook.ads.internal.r.a.Z(a_3)) {
            return;
        }

        if (d.a_3 == a_2.a.f){
            return;
        }

        com.facebook.ads.internal.error.ErrorReporter.reportOnce(
                a_3,
                StringDecoder.decode(""),
                com.facebook.ads.internal.error.ErrorCode.s,
                new Exception(StringDecoder.decode(""))
        );

        Log.e(StringDecoder.decode(""),
                StringDecoder.decode(""));

        d();
    }
    //endregion
}
