/*
 * Shows error dialogs for server and payment failures on the thread of a given Handler.
 * RequestError turns a JSON error reply into a message: code -1001 shows the server message with
 * an optional custom button, any other code adds the code to the text. RequestError and
 * PayRequestError keep their dialog in one static field that destroyDialog later closes.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求相关工具类
 */

public class RequestHttp {

    /**
     * Holds only the latest dialog from RequestError or PayRequestError; each new one replaces the
     * reference, and OrderError never sets it.
     */
    private static IphoneDialog dialog;

    /**
     * 有自定义按钮内容
     */
    public static void RequestError(Handler handler, Context context, JSONObject jsonObject) throws JSONException {

        // getString and getInt throw JSONException when "message" or "code" is missing, before
        // anything is posted, and the caller receives it.
        final String message = jsonObject.getString("message");
        final int code = jsonObject.getInt("code");

        // Work is posted to the handler because Android dialogs must be created on a UI thread;
        // the handler must belong to one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For -1001 the message is shown unchanged, with the "button" value as the button
                // text when present and non-empty, otherwise "确认".
                if (code == -1001) {
                    try {
                        if (jsonObject.has("button") && !TextUtils.isEmpty(jsonObject.getString("button"))) {
                            dialog = DialogUtils.createDialog(context, jsonObject.getString("button"), message);
                            DialogUtils.showDialog(dialog);
                        } else {
                            dialog = DialogUtils.createDialog(context, "确认", message);
                            DialogUtils.showDialog(dialog);
                        }
                    } catch (JSONException e) {
                        // A JSONException here is only printed and no dialog appears.
                        e.printStackTrace();
                    }
                } else {
                    //不是自定义弹窗
                    if (jsonObject.has("message") && !TextUtils.isEmpty(message)) {
                        dialog = DialogUtils.createDialog(context, "确认", message + "[" + code + "]");
                        DialogUtils.showDialog(dialog);
                    } else {
                        // An empty message falls back to a generic text, e.g. "请求异常：[500]".
                        dialog = DialogUtils.createDialog(context, "确认", "请求异常：[" + code + "]");
                        DialogUtils.showDialog(dialog);
                    }
                }
            }
        });
    }



    /**
     * 支付弹框
     */
    public static void PayRequestError(Handler handler, Context context, String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The given message is shown as is with a "确认" button, and the static field now
                // points to this dialog.
                dialog = DialogUtils.createDialog(context, "确认", message);
                DialogUtils.showDialog(dialog);
            }
        });
    }

    /**
     * 销毁弹窗
     */
    public static void destroyDialog() {
        // The field is cleared after dismissal, so a second call does nothing.
        if (dialog != null) {
            DialogUtils.dismissDialog(dialog);
            dialog = null;
        }
    }

    /**
     * 订单错误
     */
    public static void OrderError(Handler handler, Context context, String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This dialog is kept only in a local variable, so destroyDialog does not close
                // it.
                IphoneDialog dialog = DialogUtils.createDialog(context, "确认", message);
                DialogUtils.showDialog(dialog);
            }
        });
    }

}
