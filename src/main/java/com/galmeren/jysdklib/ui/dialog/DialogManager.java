/*
 * Keeps one dialog reference so the dialog can be dismissed later from elsewhere.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;

/**
 * 记录登录后弹出的对话框（实名认证），防沉迷或支付提示弹出前由 removeDialog 关闭。
 */
public class DialogManager {
    private static volatile DialogManager dialogManager;
    private Dialog dialog;

    public static DialogManager getInstance() {
        if (dialogManager == null) {
            synchronized (DialogManager.class) {
                if (dialogManager == null) {
                    dialogManager = new DialogManager();
                }
            }
        }
        return dialogManager;
    }

    /**
     * Replaces any earlier reference without dismissing the earlier dialog.
     */
    public void addDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void removeDialog() {
        // Dismisses the dialog only if it is still showing, then always drops the reference, so a
        // second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
