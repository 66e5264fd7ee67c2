/*
 * Builds, shows and dismisses IphoneDialog notice boxes. createDialog makes a dialog with a fixed
 * title and a confirm button that closes it, while showDialog and dismissDialog skip a null dialog
 * and log instead of throwing.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.view.View;

import com.alteto.reportsdk.utils.LogUtils;

/**
 * 弹出框工具类
 */

public class DialogUtils {


    /**
     * 弹出框
     */
    public static void showDialog(IphoneDialog dialog) {
        // A null dialog is only logged, so callers may pass the result of a failed lookup without
        // crashing.
        if (dialog != null) {
            dialog.shown();
        } else {
            LogUtils.logInfo(DialogUtils.class,"dialog为空");
        }
    }


    /**
     * 创建弹出框
     */
    public static IphoneDialog createDialog(Context context, String confirmText, String message) {

        // The theme is looked up by the style name "MyUsualDialog", and the title is always
        // "温馨提示"; only the button text and message vary.
        return new IphoneDialog.Builder(context, ResourceUtils.getStyleId(context,"MyUsualDialog"))
                .setTitle("温馨提示")
                .setMessage(message)
                .setOnConfirmClickListener(confirmText, new IphoneDialog.onConfirmClickListener() {
                    @Override
                    public void onClick(android.app.Dialog dialog, View view) {
                        // The confirm button only closes the dialog, since the dialog cannot be
                        // cancelled any other way.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .build();
    }


    /**
     * 关闭弹出框
     */
    public static void dismissDialog(IphoneDialog dialog) {
        // Like showDialog, a null dialog is logged rather than dismissed.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            LogUtils.logInfo(DialogUtils.class,"dialog为空");
        }
    }

}
