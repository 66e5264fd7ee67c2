/*
 * Runs the login flows against the server and sends all of them through one success path. Each
 * public method builds its params and posts through JYSdkRequest. Token login handles its own
 * result; the others go through loginRequest, which sends failures to the attached view or to a
 * toast. loginSuccess saves the account in LocalDataStore and UserAccountManager, tells the view,
 * then passes the parsed bean to CallbackManager.handleLogin. Views are held only between
 * attachView and detachView, so replies that arrive after detach still save the account but show
 * failures as toasts.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.callback.CallbackManager;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;

import org.json.JSONObject;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 登录：账号密码、token、手机验证码、游客（随机账号注册）及账号注册。成功后保存账号
 * （LocalDataStore、UserAccountManager），再交给 CallbackManager.handleLogin 通知游戏。
 */
public class LoginPresenterImp {
    private MVPLoginView loginView;
    /**
     * Set only when the attached view also implements MVPRegistView; without it, registration
     * results go to loginView.
     */
    private MVPRegistView registView;

    public LoginPresenterImp() {
    }

    public void attachView(MVPLoginView view) {
        this.loginView = view;
        this.registView = view instanceof MVPRegistView ? (MVPRegistView) view : null;
    }

    public void detachView() {
        this.loginView = null;
        this.registView = null;
    }

    public void login(JYSdkLoginRequestData data, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("user_name", data.getUserName());
        params.put("password", data.getPassWord());
        // The password is passed on so loginSuccess stores it for the saved-account list; phone
        // stays null.
        loginRequest(HttpUrlConstants.URL_SDK_LOGIN, params, data.getPassWord(), null, false);
    }

    /**
     * 上次登录账号的 token 登录，不显示界面；token 失效时忘记它并打开登录界面。
     */
    public void tokenLogin(JYSdkLoginRequestData data, final Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("user_id", data.getUser_id());
        params.put("access_token", data.getToken());
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_TOKEN_LOGIN, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                if (code == 0) {
                    loginSuccess(result, null, null, false);
                } else {
                    // Any nonzero code, including -1 for a network failure, clears the stored
                    // token and opens the login screen again.
                    UserAccountManager.getInstance().exit();
                    GameSdkLogic.getInstance().login(context);
                }
            }
        });
    }

    public void phoneLogin(String phone, String code, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // The phone is passed instead of a password, so loginSuccess records it as the last login
        // phone and adds no saved account.
        loginRequest(HttpUrlConstants.URL_SDK_PHONE_LOGIN, params, null, phone, false);
    }

    /**
     * 游客登录：取一个随机账号并注册，注册即登录。
     */
    public void guestLogin(final Context context) {
        randomAccount(new JYGCallback<JSONObject>() {
            @Override
            public void callback(int code, JSONObject account) {
                // randomAccount calls back only with code 0; on failure it has already shown a
                // toast, and the guest flow stops there.
                if (code == 0) {
                    register(account.optString("user_name"), account.optString("password"), context);
                }
            }
        });
    }

    /**
     * 账号注册，成功即登录。
     */
    public void register(String userName, String passWord, Context context) {
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("user_name", userName);
        params.put("password", passWord);
        // regist is true, so results reach registView when the view implements it; the password
        // puts the new account into the saved list.
        loginRequest(HttpUrlConstants.URL_SDK_REG, params, passWord, null, true);
    }

    /**
     * 服务端生成的随机账号和密码（data 中的 user_name、password）。
     */
    public void randomAccount(final JYGCallback<JSONObject> callback) {
        JYSdkRequest.post(HttpUrlConstants.URL_SDK_RANDOM, new TreeMap<String, Object>(), new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                if (code == 0) {
                    try {
                        // Returns early on success. A reply with code 0 but no data object falls
                        // through to the toast below, and the caller's callback is never called.
                        callback.callback(0, new JSONObject(result).getJSONObject("data"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.showShort(JYSdkRequest.message(code, result));
            }
        });
    }

    private void loginRequest(String url, SortedMap<String, Object> params, final String passWord,
                              final String phone, final boolean regist) {
        JYSdkRequest.post(url, params, new JYGCallback<String>() {
            @Override
            public void callback(int code, String result) {
                if (code == 0) {
                    loginSuccess(result, passWord, phone, regist);
                } else if (regist && registView != null) {
                    registView.registFailed(JYSdkRequest.message(code, result), result);
                } else if (loginView != null) {
                    loginView.loginFailed(JYSdkRequest.message(code, result), result);
                } else {
                    ToastUtil.showShort(JYSdkRequest.message(code, result));
                }
            }
        });
    }

    private void loginSuccess(String result, String passWord, String phone, boolean regist) {
        // Parses the whole server reply; only the data object and message are used here, and the
        // raw result string goes to the view unchanged.
        JYSdkLoginBean loginBean = GsonUtils.fromJson(result, JYSdkLoginBean.class);
        JYSdkLoginBean.DataBean data = loginBean.getData();
        UserData userData = new UserData();
        userData.setUser_id(data.getUser_id());
        userData.setUser_name(data.getUser_name());
        userData.setNick_name(data.getNick_name());
        userData.setMobile_phone(data.getMobile_phone());
        userData.setAccess_token(data.getAccess_token());
        // 手机号登录和 token 登录没有密码，下拉列表只保存有密码的账号
        if (passWord != null) {
            LocalDataStore.addLocalUser(data.getUser_name(), passWord);
        }
        if (phone != null) {
            LocalDataStore.setLastLoginPhoneNum(phone);
        }
        // The last login user and the in-memory account are set before any view or game callback
        // runs, so those callbacks can read them.
        LocalDataStore.setLastLoginUser(userData);
        UserAccountManager.getInstance().setUserData(userData);
        if (regist && registView != null) {
            registView.registSuccess(loginBean.getMessage(), result);
        } else if (loginView != null) {
            loginView.loginSuccess(loginBean.getMessage(), result);
        }
        // Runs whether or not a view is attached, so the game is told of the login even if the
        // screen has already closed.
        CallbackManager.handleLogin(loginBean);
    }
}
