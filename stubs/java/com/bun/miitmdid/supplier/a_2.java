/*
 * Stand-in for the MSA device-id service's supplier interface (com.bun.miitmdid), as IdentifierProvider
 * implements it: the ids a supporting device gives.
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface a_2 {
    boolean b();
    void a(SupplierListener listener);
    boolean isSupported();
    String getOAID();
    String getAAID();
    String getVAID();
    String getUDID();
    void shutDown();
}
