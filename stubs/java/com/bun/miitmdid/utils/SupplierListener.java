/*
 * Stand-in for the MSA device-id service's listener (com.bun.miitmdid): gets the service's answer
 * to JLibrary.InitSdk.
 */
package com.bun.miitmdid.utils;

import com.bun.miitmdid.supplier.a_2;

public interface SupplierListener {
    /** isSupport false: the device gives no ids, supplier may be null. */
    void OnSupport(boolean isSupport, a_2 supplier);
}
