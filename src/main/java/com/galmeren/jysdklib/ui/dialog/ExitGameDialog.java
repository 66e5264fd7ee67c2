/*
 * Shows a non-cancelable dialog with a title and two buttons. show inflates the layout and wires
 * both buttons through one helper; each button passes its own DialogInterface button constant to
 * the listener set on the Builder.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 退出游戏弹窗：标题、取消（bt_exit_1）、确定（bt_exit_2）。
 */
public class ExitGameDialog extends Dialog {

    public ExitGameDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Every call builds a new dialog and reads the builder values at this point, so set them
         * before calling show.
         */
        public void show() {
            final ExitGameDialog dialog = new ExitGameDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ResourcesUtil.getLayoutId(context, "jy_exit_dialog"));
            ((TextView) dialog.findViewById(ResourcesUtil.getIdId(context, "tv_exit_title"))).setText(title);
            // bt_exit_1 is the negative button and bt_exit_2 the positive one; their listeners
            // receive BUTTON_NEGATIVE or BUTTON_POSITIVE.
            button(dialog, "bt_exit_1", negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            button(dialog, "bt_exit_2", positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setCancelable(false);
            dialog.show();
        }

        private void button(final Dialog dialog, String idName, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(ResourcesUtil.getIdId(context, idName));
            // Unlike the success dialog, the text is set even when null or empty, replacing any
            // default text from the layout.
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a click does nothing, and the dialog stays open because it
                    // is not cancelable and nothing here dismisses it.
                    if (listener != null) listener.onClick(dialog, which);
                }
            });
        }
    }
}
