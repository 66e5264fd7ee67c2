/*
 * Builds and shows a TipsDialog in one call: the Builder stores the texts and listeners, and
 * show() inflates the layout it finds by name through ResourcesUtil, fills the title and body,
 * wires both buttons, then sets the content and shows it. Each listener receives the dialog and
 * its DialogInterface button constant, so one listener can serve both buttons.
 */
package com.galmeren.jypaylib.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jypaylib.base.BaseDialog;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * Message dialog with a title, a body and up to two buttons; a button given empty text is hidden.
 * A button without a listener just closes the dialog.
 */
public class TipsDialog extends BaseDialog {

    public TipsDialog(Context context) {
        super(context);
    }

    /**
     * Nothing is checked until show(); setters can be called in any order or more than once, and
     * the last value wins.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String body;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null or empty text hides the button even when a listener is given, and that listener
         * is then never called.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Builds the dialog, shows it and returns it. */
        public TipsDialog show() {
            TipsDialog dialog = new TipsDialog(context);
            View root = View.inflate(context, ResourcesUtil.getLayoutId(context, "jy_pay_tips"), null);
            ((TextView) root.findViewById(ResourcesUtil.getIdId(context, "tv_pay_tisp_title"))).setText(title);
            ((TextView) root.findViewById(ResourcesUtil.getIdId(context, "iv_pay_tisp_body"))).setText(body);
            // Example: setPositiveButton("OK", null) shows OK and a click dismisses the dialog;
            // setNegativeButton(null, l) hides the cancel button.
            bindButton(dialog, root, "btn_pay_tisp_ok", positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, root, "btn_pay_tisp_cancel", negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }

        private void bindButton(final TipsDialog dialog, View root, String idName, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = root.findViewById(ResourcesUtil.getIdId(context, idName));
            // TextUtils.isEmpty treats both null and "" as empty, but a blank " " still shows a
            // button.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // When a listener is given, a click does not dismiss the dialog; the listener must
            // call dismiss itself if the dialog should close.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
