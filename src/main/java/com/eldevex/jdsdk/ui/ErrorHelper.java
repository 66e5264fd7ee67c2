// SKELETON: generated placeholder, replace with the real implementation
package com.eldevex.jdsdk.ui;

import android.app.Activity;
import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import org.json.JSONObject;

public class ErrorHelper {
    public static void handleError(CoolProgressBarDialog dialog, Activity activity, JSONObject json) {  }
}
