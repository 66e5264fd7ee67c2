package com.galmeren.jypaylib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the pay plug-in's dialogs: no title bar, a transparent window so the layout's own
 * shape shows, and touches outside do not close it.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so subclasses set theirs
        // after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
