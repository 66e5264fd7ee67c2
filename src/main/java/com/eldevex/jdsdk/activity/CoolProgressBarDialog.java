package com.eldevex.jdsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs; whoever handles the reply dismisses it.
 */
public class CoolProgressBarDialog extends Dialog {

    public CoolProgressBarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
