/*
 * Sends one message to a remote service, then unbinds. The start method asks the system to bind to
 * a fixed component. When the connection arrives, a message with what 1 is sent through a
 * Messenger over the binder, carrying a bundle of an int and the two stored strings, and the
 * binding is dropped right after. Send failures and bind failures are reported through the error
 * reporter under different error codes.
 */
package com.facebook.ads.internal.q;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.facebook.ads.internal.error.ErrorCode;

import strings.StringDecoder;

public class a {
    private final Context a_3;
    private final String b_3;
    private final String c;
    /**
     * True only between connection and disconnection.
     */
    private boolean d = false;
    private Messenger e;

    private final ServiceConnection f = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            a.this.d = true;
            a.this.e = new Messenger(iBinder);

            Message msg = Message.obtain(null, 1);
            Bundle data = new Bundle();
            data.putInt(StringDecoder.decode(""), 1);
            data.putString(StringDecoder.decode(""), a.this.c);
            data.putString(StringDecoder.decode(""), a.this.b_3);
            msg.setData(data);

            try {
                a.this.e.send(msg);
            } catch (RemoteException e) {
                com.facebook.ads.internal.error.ErrorReporter.report(a.this.a_3, StringDecoder.decode(""), ErrorCode.y, e);
            }

            // Unbinding right after the send means each connection delivers at most one message.
            a.this.a_3.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                // The connection may already have been unbound after the send, hence the swallowed
                // IllegalArgumentException.
                a.this.a_3.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // already unbound
            }

            a.this.e = null;
            a.this.d = false;
        }
    };

    public a(Context context, String primary, String secondary) {
        this.a_3 = context;
        this.b_3 = primary;
        this.c = secondary;
    }

    public void a() {
        Intent intent = new Intent();
        // The target package and class are fixed decoded values.
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));

        try {
            // Flag 1 is BIND_AUTO_CREATE, which starts the service if it is not running. A refused
            // bind is still unbound here to release the connection object.
            if (!a_3.bindService(intent, this.f, 1)) {
                a_3.unbindService(this.f);
            }
        } catch (Exception e) {
            // Any exception from binding, including from the unbind after a refused bind, is
            // reported rather than thrown.
            com.facebook.ads.internal.error.ErrorReporter.report(this.a_3, StringDecoder.decode(""), ErrorCode.z, e);

        }
    }
}
