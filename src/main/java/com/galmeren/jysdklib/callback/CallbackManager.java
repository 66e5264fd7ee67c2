/*
 * Turns a login reply into the bundle handed to the game's login callback, then runs the follow-up
 * steps of a successful login. A non-zero reply code exits the local account and reports failure
 * with empty token and uid fields. On success the login state is written into JYSDKConfig static
 * fields before the game is notified. After that comes a one-time registration report, the
 * identity check dialog and phone binding screen when their switches call for them, and the
 * floating view. The callbacks are static fields, so setLoginCallBack must run before handleLogin.
 */
package com.galmeren.jysdklib.callback;

import android.app.Activity;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.ui.activity.JYSdkBindActivity;
import com.galmeren.jysdklib.ui.dialog.DialogManager;
import com.galmeren.jysdklib.ui.dialog.IdCheckDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

public class CallbackManager {
    /**
     * Receives login results for the game; handleLogin calls it on both branches without checking
     * it, so it must be set before any login reply arrives.
     */
    public static JYGCallback loginCallBack;
    /**
     * Only stored and returned here; handleLogin never reads it.
     */
    public static JYGCallback logoutCallBack;

    public static JYGCallback getLoginCallBack() {
        return loginCallBack;
    }

    public static void setLoginCallBack(JYGCallback loginCallBack) {
        CallbackManager.loginCallBack = loginCallBack;
    }

    public static JYGCallback getLogoutCallBack() {
        return logoutCallBack;
    }

    public static void setLogoutCallBack(JYGCallback logoutCallBack) {
        CallbackManager.logoutCallBack = logoutCallBack;
    }

    public static void handleLogin(JYSdkLoginBean loginBean) {
        Bundle loginBundle = new Bundle();

        // Any code other than 0 counts as failure, and the game is then given code 1 whatever the
        // server returned, along with the server message.
        if (loginBean.getCode() != 0) {
            loginBundle.putString("oauth_token", "");
            loginBundle.putString("access_token", "");
            loginBundle.putString("uid", "");
            loginBundle.putString("message", loginBean.getMessage());

            UserAccountManager.getInstance().exit();
            CallbackManager.loginCallBack.callback(1, loginBundle);
        } else {
            // The flag is raised before any callback runs, so code reached from the game callback
            // already sees the user as logged in.
            JYSDKConfig.IS_LOGIN = true;

            loginBundle.putString("oauth_token", loginBean.getData().getOauth_token());
            loginBundle.putString("access_token", loginBean.getData().getAccess_token());
            // The numeric id is turned into text by concatenation, so user 42 is sent as "42".
            loginBundle.putString("uid", "" + loginBean.getData().getUser_id());
            loginBundle.putString("message", loginBean.getMessage());

            JYSDKConfig.Token = loginBean.getData().getAccess_token();
            JYSDKConfig.IS_REAL_NAME_AUTH = loginBean.getData().getIs_real_name_auth();

            // The game gets the result once Token and IS_REAL_NAME_AUTH hold this login's values.
            loginCallBack.callback(loginBean.getCode(), loginBundle);

            // These steps run only after the game has its result, so a slow report or dialog does
            // not delay the game's login handling.
            adRegistrationReport(loginBean);

            showIdCheckDialog(loginBean);

            // The binding screen is considered only when the reply has no phone number, and
            // showBindPhoneView also requires the IS_BIND_PHONE switch.
            if (EmptyUtils.isEmpty(loginBean.getData().getMobile_phone())) {
                showBindPhoneView();
            }

            // The SDK context is cast to Activity, so it must hold an Activity here or the cast
            // throws ClassCastException.
            FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());

        }
    }


    /**
     * The dialog opens only when REAL_NAME_AUTH is 1 and IS_REAL_NAME_AUTH, set from this login
     * just before, is 0; it is also registered with DialogManager.
     */
    private static void showIdCheckDialog(JYSdkLoginBean loginBean) {
        boolean isOpenRealName = JYSDKConfig.REAL_NAME_AUTH == 1;
        boolean isUnverified = JYSDKConfig.IS_REAL_NAME_AUTH == 0;
        if (isOpenRealName & isUnverified) {
            IdCheckDialog idCheckDialog = new IdCheckDialog(GameSdkLogic.getInstance().getContext());
            idCheckDialog.setToken(loginBean.getData().getAccess_token());
            idCheckDialog.setCancelable(true);
            idCheckDialog.show();
            DialogManager.getInstance().addDialog(idCheckDialog);

        }
    }

    /**
     * 注册上报广告
     *
     * @param loginBean
     */
    private static void adRegistrationReport(JYSdkLoginBean loginBean) {
        // The key joins user id and package name, so user 42 in package com.example.game gives
        // "42_com.example.game", and one account is reported once per app.
        String uidbid = loginBean.getData().getUser_id() + "_" + AppInfo.getAppPackage();

        // The key is stored before the request is sent, and the response only gets logged, so a
        // later login with the same key skips the report whatever this send returned.
        if (!LocalDataStore.isUidInBundleId(uidbid)) {
            LocalDataStore.addUidInBundleId(uidbid);

            StaPublic.getInstance().setRegisterWithAccountID(uidbid);

            UserData userData = new UserData();
            userData.setUser_id(uidbid);
            userData.setUser_name(loginBean.getData().getUser_name());
            userData.setNick_name(loginBean.getData().getNick_name());
            userData.setMobile_phone(loginBean.getData().getMobile_phone());

            new LogPresenterImp().sendLog(GameSdkLogic.getInstance().getContext(),
                    "media_register", userData, new JYGCallback<String>() {
                        @Override
                        public void callback(int errorCode, String result) {
                            int code = HandleResponse.handleCode(result);
                            if (code == 0) {
                                LogUtil.d("===== media_register success");
                            } else {
                                LogUtil.d("===== media_register failure");
                            }
                        }
                    });
        }
    }
    private static void showBindPhoneView() {
        if (JYSDKConfig.IS_BIND_PHONE == 1){
            JYSdkBindActivity.startActivity((Activity) GameSdkLogic.getInstance().getContext());
        }

    }

}
