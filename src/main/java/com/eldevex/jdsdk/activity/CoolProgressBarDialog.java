// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.activity;

import android.app.Dialog;
import android.content.Context;

public class CoolProgressBarDialog extends Dialog {
    public void dismiss() {  }
    public CoolProgressBarDialog(Context context) { super(context); }
}
