/*
 * Acts as the single entry point through which a host game drives the SDK: the login screen, token
 * login, logout, payment, a floating user-center button and an exit prompt. init, login,
 * tokenLogin, logout, pay and showExitDialog each store the caller's Context in the shared
 * singleton. Later steps, such as the pay result dialog and the floating button's click, read that
 * stored Context, so one of those calls should run first. A payment passes through an optional
 * real-name check in pay, then doPay builds the plugin order, and the plugin reports back through
 * callback because this object is passed in as its PayCallBack.
 */
package com.galmeren.jysdklib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypaylib.bean.JYPayPluginParam;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypaylib.callback.PayCallBack;
import com.galmeren.jypaypluginlib.openapi.JYPluginPay;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.activity.SdkLoginActivity;
import com.galmeren.jysdklib.ui.dialog.DialogManager;
import com.galmeren.jysdklib.ui.dialog.ExitGameDialog;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jypaylib.ui.dialog.TipsDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;
import com.galmeren.jysdklib.ui.enfloatview.MagnetViewListener;

public class GameSdkLogic implements PayCallBack<PayOrderBean> {
    /**
     * Last Context handed in by a public entry point, or null until one runs. callback builds its
     * dialog with it, and the floating button's click handler reads it.
     */
    Context context = null;
    /**
     * Listener given to showExitDialog. Each call replaces it, and the dialog buttons read this
     * field rather than the parameter.
     */
    private JYGCallback exitCallback;
    /**
     * Order data from the latest pay call, kept so the real-name dialog's listeners can pay with
     * it after the user acts.
     */
    private JYPayParam jyPayParam;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile GameSdkLogic sdkLogic = null;

    private GameSdkLogic() {

    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static GameSdkLogic getInstance() {
        if (sdkLogic == null) {
            synchronized (GameSdkLogic.class) {
                if (sdkLogic == null) {
                    sdkLogic = new GameSdkLogic();
                }
            }
        }
        return sdkLogic;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化SDK
     *
     * @param context
     * @param jyCallback
     */
    public void init(Context context, JYGCallback<String> jyCallback) {
        // Only records the Context; the callback is not invoked here.
        setContext(context);
    }

    /**
     * 登录界面展示
     *
     * @param context
     */
    public void login(Context context) {
        setContext(context);
        // The cast requires an Activity; any other Context type raises ClassCastException.
        SdkLoginActivity.startActivity((Activity) context);
    }

    /**
     * token登录
     *
     * @param context
     * @param token
     */
    public void tokenLogin(Context context, String user_id, String token) {
        setContext(context);
        // The setters return the request object, which lets them chain.
        JYSdkLoginRequestData bean = new JYSdkLoginRequestData().setUser_id(user_id).setToken(token);
        new LoginPresenterImp().tokenLogin(bean,context);
    }

    /**
     * 退出登录
     *
     * @param context
     * @param exitCallback
     */
    public void logout(Context context, JYGCallback exitCallback) {
        setContext(context);
        // Clears the stored account, then marks the session logged out, so the floating button's
        // click will refuse to open the user center.
        UserAccountManager.getInstance().exit();
        JYSDKConfig.IS_LOGIN = false;
        if (exitCallback!=null){
            // Code 0 with a JSON body whose state is 1 reports that logout finished. A null
            // listener is simply skipped.
            exitCallback.callback(0,"{\"state\":1}");
        }
    }

    /**
     * 充值请求接口
     *
     * @param context
     * @param jyPayParam
     */
    public void pay(Context context, JYPayParam jyPayParam) {
        setContext(context);
        this.jyPayParam=jyPayParam;
        //判断是否开启实名认证
        boolean needsIdCheck=JYSDKConfig.REAL_NAME_AUTH==1 &
                JYSDKConfig.IS_REAL_NAME_AUTH==0;
        // Identity is requested only when config requires real-name auth (REAL_NAME_AUTH 1) and
        // the user is not yet verified (IS_REAL_NAME_AUTH 0). For example, values of 1 and 1 pay
        // directly. Skipping the dialog and completing verification both lead to doPay.
        if (needsIdCheck){
            IdCheckDialog idCheckDialog = new IdCheckDialog(GameSdkLogic.getInstance().getContext());
            idCheckDialog.setToken(JYSDKConfig.Token);
            idCheckDialog.setCancelable(true);
            idCheckDialog.show();
            //跳过认证按钮点击事件
            idCheckDialog.setSkipListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the field, so the order paid is the one from the most recent pay call.
                    doPay(context,GameSdkLogic.this.jyPayParam);
                }
            });
            //认证完成回调
            idCheckDialog.setIdCheckListener(new JYGCallback<String>() {
                @Override
                public void callback(int code, String response) {
                    doPay(context,GameSdkLogic.this.jyPayParam);
                }
            });
        }else {
            doPay(context,jyPayParam);
        }
    }

    /**
     * Copies the game's order and role details into the plugin's parameter object and adds the
     * session token from JYSDKConfig. It passes this object as the callback, so the result arrives
     * in callback below.
     */
    private void doPay(Context context,JYPayParam jyPayParam){
        JYPayPluginParam jyPayPluginParam = new JYPayPluginParam();
        jyPayPluginParam.setAccess_token(JYSDKConfig.Token);
        jyPayPluginParam.setCp_order_sn(jyPayParam.getCp_order_sn());
        jyPayPluginParam.setProduct_id(jyPayParam.getProduct_id());
        jyPayPluginParam.setProduct_name(jyPayParam.getProduct_name());
        jyPayPluginParam.setProduct_price(jyPayParam.getProduct_price());
        jyPayPluginParam.setProduct_desc(jyPayParam.getProduct_desc());
        jyPayPluginParam.setRole_id(jyPayParam.getRole_id());
        jyPayPluginParam.setRole_level(jyPayParam.getRole_level());
        jyPayPluginParam.setRole_name(jyPayParam.getRole_name());
        jyPayPluginParam.setRole_server_id(jyPayParam.getRole_server_id());
        jyPayPluginParam.setRole_server_name(jyPayParam.getRole_server_name());
        JYPluginPay.getInstance().pay(context, jyPayPluginParam, this);
    }

    /**
     * 初始化悬浮框
     */
    public void initEnFloatview(Context context) {
        // Adds the floating button and attaches a listener; its removal needs no handling.
        FloatingView.get().add();
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {
            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // Without a logged-in session, a click only shows a toast and the user center
                // stays closed.
                if (!JYSDKConfig.IS_LOGIN) {
                    ToastUtil.showLongHideSoftInput(context, "登录异常！请重新登录！");
                    return;
                }
                FloatingView.get().detach((Activity) GameSdkLogic.getInstance().getContext());
                // When no Context was stored, the parameter Context starts the activity.
                // FLAG_ACTIVITY_NEW_TASK is what lets a non-Activity Context start one.
                if (GameSdkLogic.getInstance().getContext() == null) {
                    Intent intent =new Intent(context,JYSDKUserCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent =new Intent(GameSdkLogic.getInstance().getContext(),JYSDKUserCenterActivity.class);
                    GameSdkLogic.getInstance().getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * 充值回调
     *
     * @param state
     * @param payOrderBean
     */
    @Override
    public void callback(int state, PayOrderBean payOrderBean) {
        // 仅在状态为1时弹出提示
        if (state == 1) {
            // Any dialog that DialogManager is tracking is removed first, so the tip is not
            // stacked on top of it. The tip shows the server's message and can only be closed with
            // its confirm button; the negative button has an empty label and does nothing.
            DialogManager.getInstance().removeDialog();
            TipsDialog.Builder builder = new TipsDialog.Builder(context);
            builder.setBody(payOrderBean.getMessage()).setTitle("温馨提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show().setCancelable(false);
        }
    }


    /**
     * 退出游戏弹窗
     *
     * @param context
     * @param callback
     */
    public void showExitDialog(final Context context, JYGCallback callback) {
        // Stored before the dialog is built, so the button handlers use this call's listener.
        this.exitCallback = callback;
        setContext(context);
        new ExitGameDialog.Builder(context)
                .setTitle("退出游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.dismiss();
                        if (exitCallback != null) {
                            // Code 1 tells the game the player chose to stay.
                            exitCallback.callback(1, "");
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //确定
                        if (exitCallback != null) {
                            // Code 0 is reported before the Activity finishes and the process is
                            // killed, because the game can run nothing once the process ends.
                            exitCallback.callback(0, "");
                        }
                        ((Activity) context).finish();
                        // Ends the app's process outright; System.exit(0) follows as a second
                        // stop.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).show();
    }

}
