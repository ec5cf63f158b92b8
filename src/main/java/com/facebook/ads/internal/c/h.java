/*
 * Binds to AdsMessengerService and relays messages between it and the listener f. a() binds; the
 * connection callback sends message 1 and, if c is set, calls f.b(); b() sends 2 and unbinds. Each
 * outgoing message carries this handler's Messenger as replyTo, so replies come back to
 * handleMessage on the main looper. handleMessage passes on only the replies tagged with f.c_3.
 */
package com.facebook.ads.internal.c;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.facebook.ads.internal.ipc.AdsMessengerService;
import com.facebook.ads.internal.protocol.AdErrorType;
import com.facebook.ads.internal.error.ErrorReporter;

import decoder.StringDecoder;

public class h extends Handler {

  private final Context d;

  /**
   * Wraps this handler and is set as replyTo, so the service's replies reach handleMessage.
   */
  private final Messenger e;
  private final b f;

  @Nullable
  Messenger a_3;
  /**
   * Holds the result of bindService and is cleared again by b().
   */
  boolean b_3;

  /**
   * Set before a() by the caller; cleared once f.b() is called or the bind fails.
   */
  boolean c;

  private ServiceConnection g = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      a_3 = new Messenger(service);
      a(StringDecoder.decode(""));
      // If sending 1 fails, the messenger is dropped, the binding released and f told with error
      // 10; the pending f.b() is not run.
      try {
        a(a_3, 1,null);
        if (c) {
          c = false;
            f.b();
        }
      } catch (RemoteException e) {
        a_3 = null;
        b();
        f.a(10, AdErrorType.REMOTE_ADS_SERVICE_ERROR, null);
      }
      a(StringDecoder.decode(""));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      a(StringDecoder.decode(""));
      // Acts only while still bound, so a disconnect after b() reports no error.
      if (b_3) {
        a_3 = null;
        b();
        f.a(10, AdErrorType.REMOTE_ADS_SERVICE_ERROR, null);
      }
    }
  };

  h(Context context, b listener) {
    super(Looper.getMainLooper());
    this.d = context;
    e = new Messenger(this);
    this.f = listener;
  }

  void a() {
    b_3 = d.bindService(new Intent(d, AdsMessengerService.class), g,
        Context.BIND_AUTO_CREATE);

    // On bind failure the pending flag is cleared and f.c() is called instead of waiting for a
    // connection.
    if (!b_3) {
      ErrorReporter.reportOnce(d, StringDecoder.decode(""), com.facebook.ads.internal.error.ErrorCode.ab,
          new Exception(StringDecoder.decode("")));
      c = false;
      a(StringDecoder.decode(""));
      f.c();
    } else {
      a(StringDecoder.decode(""));
    }
  }

  /**
   * Each message carries replyTo and f.c_3 so that handleMessage can match replies; with a null
   * bundle, the id goes into the message's own empty data bundle.
   */
  void a(Messenger messenger, int what,@Nullable Bundle dataBundle) throws RemoteException {
    Message msg = Message.obtain(null, what);
    msg.replyTo = e;
    if (dataBundle!=null)
      msg.setData(dataBundle);
    msg.getData().putString(StringDecoder.decode(""), f.c_3);
    messenger.send(msg);
  }

  public void a(String message) {
  }

  void b() {
    if (b_3) {
      if (a_3 != null) {
        // Sending 2 is best-effort: a RemoteException is ignored, so the flag is still cleared and
        // the service still unbound.
        try {
          a(a_3, 2,null);
        } catch (RemoteException ignored) {
        }
      }
      b_3 = false;
      d.unbindService(g);
      a(StringDecoder.decode(""));
    }
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 3) {
      a(StringDecoder.decode(""));
      return;
    }

    String requestId = msg.getData().getString(StringDecoder.decode(""));

    a(StringDecoder.decode("") + msg.what + StringDecoder.decode("") + requestId);

    // Ignore replies that belong to another request
    if (!f.c_3.equals(requestId)) {
      return;
    }

    f.a(msg);
  }
}
