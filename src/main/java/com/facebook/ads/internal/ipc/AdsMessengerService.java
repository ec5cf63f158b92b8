package com.facebook.ads.internal.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.RewardData;
import com.facebook.ads.internal.c.d;
import com.facebook.ads.internal.c.e;
import com.facebook.ads.internal.c.g;
import com.facebook.ads.internal.c.j;

import decoder.StringDecoder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

// The ads service that ad controllers bind: runs each client's interstitial or rewarded video here and answers with messages.
public class AdsMessengerService extends Service {
    private final Map<String, Messenger> clients = new HashMap<>();
    private final Map<String, com.facebook.ads.internal.c.c> controllers = new HashMap<>();
    /**
     * Messages are handled one at a time on the main thread, and handle() is the only place the
     * maps change outside the sink.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void handle(Message msg) {
        Bundle data = msg.getData();
        // Every message carries its request id under the same key.
        final String requestId = data.getString(StringDecoder.decode(""));
        // Registers the client's reply messenger for the id. Registering again replaces it.
        if (msg.what == 1) {
            clients.put(requestId, msg.replyTo);
            return;
        }
        // 2, 1012 and 2002 release the id's controller. Only 2 also forgets the client, so after
        // 1012 or 2002 the same client can load again.
        if (msg.what == 2 || msg.what == 1012 || msg.what == 2002) {
            com.facebook.ads.internal.c.c controller = controllers.remove(requestId);
            if (controller != null) {
                controller.a();
            }
            if (msg.what == 2) {
                clients.remove(requestId);
            }
            return;
        }
        // Messages for an id with no registered client are dropped without a reply.
        final Messenger client = clients.get(requestId);
        if (client == null) {
            return;
        }
        // Sends each controller event back with the id and an optional bundle.
        com.facebook.ads.internal.c.a.c sink = new com.facebook.ads.internal.c.a.c() {
            @Override
            public void a(int messageType, String id, @Nullable Bundle bundle) {
                Message reply = Message.obtain(null, messageType);
                reply.getData().putString(StringDecoder.decode(""), id);
                if (bundle != null) {
                    reply.getData().putBundle(StringDecoder.decode(""), bundle);
                }
                try {
                    client.send(reply);
                } catch (RemoteException gone) {
                    clients.remove(id);
                }
            }
        };
        // May be null; the instanceof checks below are then false and the message is ignored.
        com.facebook.ads.internal.c.c controller = controllers.get(requestId);
        switch (msg.what) {
            // Interstitial load. The controller is put in the map before it loads, so a release
            // message during the load finds it.
            case 1010:
                g interstitial = new g(this, data.getString(StringDecoder.decode("")));
                interstitial.e = (EnumSet<CacheFlag>) data.getSerializable(StringDecoder.decode(""));
                interstitial.f = data.getString(StringDecoder.decode(""));
                interstitial.d = data.getString(StringDecoder.decode(""));
                d loader = new d(interstitial, sink, requestId);
                controllers.put(requestId, loader);
                loader.a(interstitial.e, interstitial.f);
                break;
            case 1011:
                // Acts only on an interstitial controller; for other kinds the message is ignored.
                if (controller instanceof d) {
                    ((d) controller).e();
                }
                break;
            // Rewarded video load, in the same order as the interstitial.
            case 2000:
                j rewarded = new j(this, data.getString(StringDecoder.decode("")));
                rewarded.f = data.getString(StringDecoder.decode(""));
                rewarded.d = data.getString(StringDecoder.decode(""));
                rewarded.g = data.getBoolean(StringDecoder.decode(""));
                rewarded.e = (RewardData) data.getSerializable(StringDecoder.decode(""));
                e video = new e(rewarded, sink, requestId);
                controllers.put(requestId, video);
                video.a(rewarded.f, rewarded.g);
                break;
            case 2001:
                // 2001 passes an int from the request to a rewarded video controller only.
                if (controller instanceof e) {
                    ((e) controller).a(data.getInt(StringDecoder.decode("")));
                }
                break;
            case 2003:
                // 2003 replaces the reward data of a rewarded video controller only.
                if (controller instanceof e) {
                    ((e) controller).a((RewardData) data.getSerializable(StringDecoder.decode("")));
                }
                break;
        }
    }
}
