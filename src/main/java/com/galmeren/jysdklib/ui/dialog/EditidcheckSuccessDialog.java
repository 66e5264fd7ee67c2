/*
 * Builds and shows a non-cancelable dialog with one button whose text and click listener come from
 * the Builder.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 实名认证成功弹窗，一个确定按钮（btn_idcheck_success）。
 */
public class EditidcheckSuccessDialog extends Dialog {

    public EditidcheckSuccessDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call creates and shows a new dialog from the builder's current settings.
         */
        public void show() {
            final EditidcheckSuccessDialog dialog = new EditidcheckSuccessDialog(context);
            // Must come before setContentView, because Android rejects feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ResourcesUtil.getLayoutId(context, "jy_editidcheck_success"));
            TextView button = dialog.findViewById(ResourcesUtil.getIdId(context, "btn_idcheck_success"));
            // 空文字时保留布局里的默认文字
            if (!TextUtils.isEmpty(positiveText)) button.setText(positiveText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does not dismiss the dialog; the listener receives the dialog and
                    // BUTTON_POSITIVE and must dismiss it.
                    if (positiveListener != null) positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Back and outside touches cannot close the dialog, so the button listener is the only
            // way out.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
