// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExitGameDialog extends Dialog {
    public ExitGameDialog(Context context) { super(context); }

    public static class Builder {
        public Builder(Context context) {}
        public Builder setTitle(String title) { return null; }
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) { return null; }
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) { return null; }
        public void show() {  }
    }
}
