package com.eldevex.jdsdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * The progress dialog of a request; whoever handles the reply dismisses it.
 */
public class CoolProgressBarDialog extends Dialog {

    /**
     * A plain Dialog on the given context; nothing shows until show() is called.
     */
    public CoolProgressBarDialog(Context context) {
        super(context);
    }
}
