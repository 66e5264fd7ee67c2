/*
 * Fetches the advertising id on a background thread and posts it as message 1 to HodoTrack's
 * main-looper handler, which stores it through ParamsBean.setOAID.
 */
package com.alteto.reportsdk.sdk;

import android.app.Activity;
import android.os.Message;

import com.alteto.reportsdk.utils.AdvertisingIdClient;

final class AdvertisingIdTask implements Runnable {

    final Activity activity;

    AdvertisingIdTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String oaid = AdvertisingIdClient.getGoogleAdId(activity);
            Message message = HodoTrack.getHandler().obtainMessage();
            message.obj = oaid;
            message.what = 1;
            HodoTrack.getHandler().sendMessage(message);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
