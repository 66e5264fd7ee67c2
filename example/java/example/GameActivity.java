/*
 * Connects a plain Activity to the OnlySDK singleton. onCreate hands this activity over and builds
 * the user and pay plug-ins. Each lifecycle and result callback calls super first and then
 * forwards the same arguments to OnlySDK.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallazo.sdk.IPay;
import com.zallazo.sdk.IUser;
import com.zallazo.sdk.JingDianPay;
import com.zallazo.sdk.JingDianUser;
import com.zallazo.sdk.OnlySDK;

/**
 * A game's activity doing the host's part only: it hands itself to OnlySDK, creates the channel
 * plug-in (JingDianUser starts the SDK's init) and forwards its lifecycle to the host.
 */
public class GameActivity extends Activity {

    /**
     * Public so that a caller such as the example start can call login() directly; it is set only
     * in onCreate and is null before that.
     */
    public IUser user;
    public IPay pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the plug-ins are built, so OnlySDK already holds this activity when their
        // constructors run.
        OnlySDK.getInstance().init(this);
        user = new JingDianUser();
        pay = new JingDianPay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OnlySDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OnlySDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnlySDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnlySDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnlySDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnlySDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OnlySDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are passed on unchanged.
        OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded under OnlySDK's method name onRequestPermissionResult, with both arrays passed
        // through as received.
        OnlySDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
