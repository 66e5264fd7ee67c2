// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class TipsDialog extends Dialog {
    public TipsDialog(Context context) { super(context); }

    public static class Builder {
        public Builder(Context context) {}
        public Builder setBody(String body) { return null; }
        public Builder setTitle(String title) { return null; }
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) { return null; }
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) { return null; }
        public TipsDialog show() { return null; }
    }
}
