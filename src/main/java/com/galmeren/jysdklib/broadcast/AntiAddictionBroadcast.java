/*
 * Receives the app's online-timer broadcasts and, once play time has run out, shows a blocking tip
 * that pushes the player toward real-name verification or out of the game. A single shared
 * receiver is registered for the OnLineTimerManager.request action. onReceive copies the extras
 * into fields, and the dialog handlers later read mContext, access_token and msg from them. Both
 * tip paths first dismiss any dialog DialogManager holds and then stop the online timer in
 * JYGLogicImp.
 */
package com.galmeren.jysdklib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jypluginlib.openapi.JYPluginLogic;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.ui.dialog.DialogManager;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;

public class AntiAddictionBroadcast extends BroadcastReceiver {
  private int real_name_auth; //0游客 1实名
  private int is_timeout; //1超时
  private String access_token;
  private int age;
  /**
   * Context of the most recent broadcast. Dialog buttons use it for logout and for the
   * verification dialog.
   */
  private Context mContext;
  private String msg;
  private boolean is_login_type;

  private static volatile AntiAddictionBroadcast antiAddictionBroadcast = null;

  public static AntiAddictionBroadcast getInstance() {
    if (antiAddictionBroadcast == null) {
      // Locks on JYGLogicImp.class rather than on this class. The volatile field and the second
      // null check keep creation to one instance.
      synchronized (JYGLogicImp.class) {
        if (antiAddictionBroadcast == null) {
          antiAddictionBroadcast = new AntiAddictionBroadcast();
        }
      }
    }
    return antiAddictionBroadcast;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    mContext = context;
    // Missing int extras default to -1, which marks the broadcast as incomplete below.
    real_name_auth = intent.getIntExtra("real_name_auth", -1);
    is_timeout = intent.getIntExtra("is_timeout", -1);
    age = intent.getIntExtra("age", -1);
    access_token = intent.getStringExtra("access_token");
    msg = intent.getStringExtra("msg");
    is_login_type = intent.getBooleanExtra("is_login_type", false);

    // Uses a non-short-circuit OR, but both sides are plain comparisons, so the result matches ||.
    boolean missingData = real_name_auth == -1 | is_timeout == -1;
    if (!missingData) {
      // Anything other than is_timeout 1 is ignored, and so are real_name_auth values other than 0
      // or 1. For example, is_timeout 1 with real_name_auth 1 shows the underage tip.
      if (is_timeout == 1) {
        if (real_name_auth == 0) {
          //游客
          showVisitorView(context);
        } else if (real_name_auth == 1) {
          //未成年
          showUnderageView(context);
        }
      }
    }
  }

  private void showIdCheckDialog() {
    // Opens a cancelable verification dialog for the received token, with no skip handler set.
    IdCheckDialog idCheckDialog = new IdCheckDialog(mContext);
    idCheckDialog.setToken(access_token);
    idCheckDialog.setCancelable(true);
    idCheckDialog.show();
  }

  private void showVisitorView(Context context) {
    // The tip can't be dismissed by back or by an outside touch. The player must either verify or
    // press the empty-label negative button, which logs out.
    DialogManager.getInstance().removeDialog();
    TipsDialog.Builder builder = new TipsDialog.Builder(context);
    builder
            .setBody(msg)
            .setTitle("温馨提示")
            .setPositiveButton(
                    "认证",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This verification dialog is not cancelable, so skipping is the only way
                        // out, and skipping logs the player out.
                        IdCheckDialog idCheckDialog = new IdCheckDialog(mContext);
                        idCheckDialog.setSkipListener(
                                new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                    JYPluginLogic.getInstance().logout(mContext, CallbackManager.logoutCallBack);
                                  }
                                });
                        idCheckDialog.setToken(access_token);
                        idCheckDialog.setCancelable(false);
                        idCheckDialog.show();
                      }
                    })
            .setNegativeButton(
                    "",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        JYPluginLogic.getInstance().logout(mContext, CallbackManager.logoutCallBack);
                        dialog.dismiss();
                      }
                    })
            .show()
            .setCancelable(false);
    // The online timer is stopped once the tip is shown, whatever the player then chooses.
    JYGLogicImp.stopTimer();
  }

  private void showUnderageView(Context context) {
    // Underage players are not offered verification: the only active button logs out, and the tip
    // cannot be cancelled.
    DialogManager.getInstance().removeDialog();
    TipsDialog.Builder builder = new TipsDialog.Builder(context);
    builder
            .setBody(msg)
            .setTitle("温馨提示")
            .setPositiveButton(
                    "确定",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        JYPluginLogic.getInstance().logout(mContext, CallbackManager.logoutCallBack);
                        dialog.dismiss();
                      }
                    })
            .setNegativeButton(
                    "",
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                      }
                    })
            .show()
            .setCancelable(false);
    JYGLogicImp.stopTimer();
  }

  public void registerReceiver(Context context) {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("OnLineTimerManager.request");
    // From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether it is
    // exported. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, and older versions
    // register without the flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(this, intentFilter);
    }
  }

  public void unregisterReceiver(Context context) {
    // Android throws IllegalArgumentException if this receiver is not currently registered with
    // that Context, so each call should pair with registerReceiver.
    context.unregisterReceiver(this);
  }
}
