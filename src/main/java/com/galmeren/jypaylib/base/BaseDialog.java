// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypaylib.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) { super(context); }
}
