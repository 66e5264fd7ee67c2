// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class EditidcheckSuccessDialog extends Dialog {
    public EditidcheckSuccessDialog(Context context) { super(context); }

    public static class Builder {
        public Builder(Context context) {}
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) { return null; }
        public void show() {  }
    }
}
