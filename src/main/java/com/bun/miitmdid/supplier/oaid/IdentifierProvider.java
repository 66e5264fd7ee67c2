/*
 * Keeps an Android Context, a support flag and four identifier strings, but runs every query, the
 * support check and shutdown as native methods, so the Java code here only sets up starting state.
 */
package com.bun.miitmdid.supplier.oaid;

import android.content.Context;

import com.bun.miitmdid.supplier.a_2;
import com.bun.miitmdid.utils.SupplierListener;

public class IdentifierProvider implements a_2 {

    /**
     * These defaults stay in place after construction, because no Java statement shown here writes
     * the fields again.
     */
    private boolean supported = false;
    /**
     * Identifiers start as empty strings, not null.
     */
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private String udid = "";

    private Context context;

    /**
     * Only stores the context and fetches no identifier.
     */
    public IdentifierProvider(Context c) {
        this.context = c;
    }

    // Field accessors implemented in native code.
    static native Context access$3800(IdentifierProvider provider);

    static native String access$3900(IdentifierProvider provider, String value);

    static native boolean access$4000(IdentifierProvider provider, boolean value);

    static native String access$4100(IdentifierProvider provider);

    static native boolean access$4200(IdentifierProvider provider);

    @Override
    public native boolean b();

    @Override
    public native void a(SupplierListener _listener);

    /**
     * Declared native, so its result does not come from the supported field through any Java logic
     * here.
     */
    @Override
    public native boolean isSupported();

    @Override
    public native String getOAID();

    @Override
    public native String getAAID();

    @Override
    public native String getVAID();

    @Override
    public native String getUDID();

    @Override
    public native void shutDown();
}
