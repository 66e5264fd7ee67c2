package com.eldevex.jdsdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import com.eldevex.jdsdk.utils.RequestHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a failed reply's error dialog (RequestHttp.RequestError: message and code) and closes the
 * progress dialog, both on the UI thread.
 */
public class ErrorHelper {

    public static void handleError(final CoolProgressBarDialog dialog, Activity activity, JSONObject json) {
        // On the main looper, so the dismiss runs on the UI thread whichever thread calls.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // A JSONException from a reply lacking the fields is logged, and the dialog is still
            // dismissed.
            RequestHttp.RequestError(handler, activity, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null dialog is allowed.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
