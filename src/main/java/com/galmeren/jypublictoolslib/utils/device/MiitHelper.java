package com.galmeren.jypublictoolslib.utils.device;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.supplier.a_2;
import com.bun.miitmdid.utils.SupplierListener;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;

/**
 * Asks the device-id service (MSA) for the OAID; when the device supports it, the OAID becomes the
 * stored device id. JLibrary.InitEntry must have run first.
 */
public class MiitHelper implements SupplierListener {
    private static MiitHelper miitHelper;

    /**
     * synchronized makes concurrent callers share one instance.
     */
    public static synchronized MiitHelper getMiitHelper() {
        if (miitHelper == null) {
            miitHelper = new MiitHelper();
        }
        return miitHelper;
    }

    public void CallFromReflect(Context context) {
        // The return code is only logged. The OAID itself comes through OnSupport, not from this
        // value.
        int code = JLibrary.InitSdk(context, this);
        LogUtil.d("移动安全联盟SDK InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, a_2 supplier) {
        // A usable OAID overwrites any stored device id, including one DeviceUtil chose.
        if (isSupport && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
            LocalDataStore.addDeviceInfo(LocalDataStore.JY_DEVICE_ID, supplier.getOAID());
        } else {
            LogUtil.d("设备不支持获取OAID");
        }
    }
}
