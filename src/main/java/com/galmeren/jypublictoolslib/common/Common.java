/*
 * Keeps one shared Application and starts the device-identity setup. setApplication stores the
 * Application, tries JLibrary.InitEntry, which only logs a failure, and then runs the MiitHelper
 * reflection call and DeviceUtil.initDeviceInfo. getApplication returns null until setApplication
 * has been called.
 */
package com.galmeren.jypublictoolslib.common;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;

public class Common {
    private Application application;
    private static volatile Common mInstance = null;

    private Common(){}

    public static Common getInstance(){
        if(mInstance == null){
            synchronized (Common.class){
                if(mInstance == null) {
                    mInstance = new Common();
                    mInstance.application = null;
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化移动安全联盟SDK和设备信息
     * @param application
     */
    public void setApplication(Application application) {
        this.application = application;
        // The failure is caught so that the MiitHelper and device-info steps below still run.
        try {
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("移动安全联盟SDK初始化失败！！！");
        }
        MiitHelper.getMiitHelper().CallFromReflect(application);
        DeviceUtil.initDeviceInfo(application);
    }

    public Application getApplication() {
        return application;
    }
}
