/*
 * Handles the HTTP response of an order start-up request by parsing it as JSON and branching on
 * its code. Code 1 hands result.order_no and result.session to the SessionCallback on the UI
 * thread, then closes the progress dialog. Code 7000001 opens CertificationActivity and code
 * 7000002 opens TipsActivity, each closing the dialog. Every other code goes to ErrorHelper
 * together with the dialog. All branches rely on JDSDK.mActivity having been set by JDSDK.init.
 */
package com.eldevex.jdsdk;

import android.content.Intent;

import com.alteto.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.activity.CertificationActivity;
import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import com.eldevex.jdsdk.activity.TipsActivity;
import com.eldevex.jdsdk.activity.WebViewDialog;
import com.eldevex.jdsdk.ui.ErrorHelper;
import com.eldevex.jdsdk.ui.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

final class StartUpCallback implements HttpClient.HttpCallback {

	final JDSDK.SessionCallback sessionCallback;
	final CoolProgressBarDialog dialog;

	StartUpCallback(JDSDK.SessionCallback sessionCallback, CoolProgressBarDialog dialog) {
		this.sessionCallback = sessionCallback;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(String result) {
		try {
			final JSONObject json = new JSONObject(result);
			LogUtils.logInfo(WebViewDialog.class, "startUpJsonObject：" + json.toString());
			// getInt also accepts a numeric string, so "1" and 1 take the same branch.
			int code = json.getInt("code");
			if (code == 1) {
                // Only the success branch moves to the UI thread; onOrderSession runs before the
                // dialog is dismissed.
                JDSDK.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String orderNo = json.getJSONObject("result").getString("order_no");
                            String session = json.getJSONObject("result").getString("session");
                            sessionCallback.onOrderSession(orderNo, session);
							dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
			} else if (code == 7000001) {
				// 实名认证
				Intent intent = new Intent(JDSDK.mActivity, CertificationActivity.class);
				intent.putExtra("isDisplay", 2);
				JDSDK.mActivity.startActivity(intent);
				dialog.dismiss();
			} else if (code == 7000002) {
				// 防沉迷提示
				Intent intent = new Intent(JDSDK.mActivity, TipsActivity.class);
				intent.putExtra("isDisplay", false);
				JDSDK.mActivity.startActivity(intent);
				dialog.dismiss();
			} else {
				ErrorHelper.handleError(dialog, JDSDK.mActivity, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
