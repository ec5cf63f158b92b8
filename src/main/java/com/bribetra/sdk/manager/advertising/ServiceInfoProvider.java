/*
 * Reads an advertising ID and a limit-ad-tracking flag from a bound service over raw binder
 * transactions. getInfo refuses the main thread, confirms a package is installed, binds with a
 * one-shot connection and blocks until the binder lands in a one-slot queue. It then makes two
 * transactions through ServiceProxy and always unbinds in a finally block. Failures after the bind
 * surface as RuntimeException.
 */
package com.bribetra.sdk.manager.advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.bribetra.sdk.format.AdvertisingInfo;

import strings.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceInfoProvider
implements InfoProvider {
    @Override
    public final AdvertisingInfo getInfo(Context context) {
        // take() below blocks until onServiceConnected runs, and Android delivers that callback on
        // the main thread, so waiting there would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        try {
            // A missing package throws NameNotFoundException, rethrown unchecked so the call fails
            // before any bind.
            context.getPackageManager().getPackageInfo(StringDecoder.decode(""), 0);
        }
        catch (Exception exception) {
            throw new RuntimeException(exception);
        }
        OneShotServiceConnection oneShotServiceConnection = new OneShotServiceConnection();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(StringDecoder.decode(""));
        // Flag 1 is Context.BIND_AUTO_CREATE; a false return means no binding was made, so the
        // finally block that unbinds is never reached.
        if (!context.bindService(intent, oneShotServiceConnection, 1)) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        try {
            // the connection may hand out its binder only once
            if (oneShotServiceConnection.used) {
                throw new IllegalStateException();
            }
            oneShotServiceConnection.used = true;
            // Waits without a timeout for onServiceConnected to put the binder.
            IBinder iBinder = oneShotServiceConnection.binders.take();
            ServiceProxy serviceProxy = new ServiceProxy(iBinder);
            String string = serviceProxy.getAdvertisingId();
            boolean enabled = serviceProxy.isLimitAdTrackingEnabled();
            AdvertisingInfo advertisingInfo = new AdvertisingInfo(string, enabled);
            return advertisingInfo;
        }
        catch (Exception exception) {
            throw new RuntimeException(exception);
        }
        finally {
            // Runs on both success and failure so the binding never outlives the call.
            context.unbindService(oneShotServiceConnection);
        }
    }

    private static final class OneShotServiceConnection
    implements ServiceConnection {
        boolean used = false;
        /**
         * Capacity 1 holds the single binder; a second put before take would block the callback
         * thread.
         */
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        private OneShotServiceConnection() {
        }

        OneShotServiceConnection(byte b) {
            this();
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binders.put(iBinder);
            }
            catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }

    private static final class ServiceProxy
    implements IInterface {
        private IBinder binder;

        public ServiceProxy(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        /**
         * Transaction 1 sends only the interface token; readException rethrows any remote
         * exception from the reply header before the ID string is read.
         */
        public final String getAdvertisingId() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(StringDecoder.decode(""));
                this.binder.transact(1, parcel, parcel2, 0);
                parcel2.readException();
                String string = parcel2.readString();
                return string;
            }
            finally {
                parcel2.recycle();
                parcel.recycle();
            }
        }

        public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            boolean result = false;
            try {
                parcel.writeInterfaceToken(StringDecoder.decode(""));
                // Besides the token this request carries the int 1; the reply int of transaction 2
                // is read as a boolean, any nonzero value meaning true.
                parcel.writeInt(1);
                this.binder.transact(2, parcel, parcel2, 0);
                parcel2.readException();
                int value = parcel2.readInt();
                boolean enabled = false;
                if (value != 0) {
                    enabled = true;
                }
                result = enabled;
                return result;
            }
            finally {
                parcel2.recycle();
                parcel.recycle();
            }
        }
    }

}
