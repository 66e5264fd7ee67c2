/*
 * Binds to the advertising-id service and waits up to ten seconds on a one-slot queue for the
 * binder that the connection callback delivers. It then makes a raw Binder transaction carrying
 * the service's interface token and reads the id string from the reply. Once bindService has
 * succeeded, the finally block unbinds on success, timeout and exception alike.
 */
package com.alteto.reportsdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service by binding to it.
 * Blocks until the service answers, so it must run off the main thread (the binding is
 * delivered there). Throws when Play services is missing or the service does not answer.
 */
public class AdvertisingIdClient {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;
    private static final long BIND_TIMEOUT_SECONDS = 10;

    public static String getGoogleAdId(Context context) throws Exception {
        // Throws NameNotFoundException when the package is not installed, so the call fails before
        // any binding is tried.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);

        // Capacity one: offer never blocks the thread that delivers the callback, and a second
        // binder is dropped while one is still queued.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is ignored, so the wait below ends by timeout.
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services not available");
        }
        try {
            // Returns null once the ten seconds pass with nothing queued.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Google Play services did not answer");
            }
            return getId(binder);
        } finally {
            context.unbindService(connection);
        }
    }

    private static String getId(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            // Flags 0 make this a two-way call that returns only after the service has filled the
            // reply.
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows any exception that the service wrote into the reply before the id is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the Parcel pool even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
    }
}
