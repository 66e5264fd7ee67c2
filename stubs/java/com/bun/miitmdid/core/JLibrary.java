/*
 * Stand-in for the MSA device-id service library (com.bun.miitmdid): this stand-in is a device
 * without the service, so every request for the ids is answered 'not supported'.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.utils.SupplierListener;

public class JLibrary {
    /** InitSdk's result: the library was never loaded. */
    public static final int INIT_ERROR_NOT_LOADED = 1;
    /** InitSdk's result: the device does not support the service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 2;

    private static boolean loaded;

    public static void InitEntry(Context context) {
        loaded = context != null;
    }

    /** Asks for the device ids; the listener hears 'not supported' before this returns. */
    public static int InitSdk(Context context, SupplierListener listener) {
        listener.OnSupport(false, null);
        return loaded ? INIT_ERROR_DEVICE_NOSUPPORT : INIT_ERROR_NOT_LOADED;
    }
}
