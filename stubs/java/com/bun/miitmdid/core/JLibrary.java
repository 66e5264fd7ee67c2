/*
 * Stand-in for the MSA device-id service library (com.bun.miitmdid): this stand-in is a device
 * without the service, so every request for the ids is answered 'not supported'.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.utils.SupplierListener;

public class JLibrary {
    /** InitSdk's result: the device does not support the service. */
    public static final int NOT_SUPPORTED = 1;

    /** Nothing to load: the stand-in has no native library. */
    public static void InitEntry(Context context) {
    }

    /** Asks for the device ids; the listener hears 'not supported' before this returns. */
    public static int InitSdk(Context context, SupplierListener listener) {
        listener.OnSupport(false, null);
        return NOT_SUPPORTED;
    }
}
