/*
 * Registration screen that fills in a server-generated account and password, checks their lengths
 * and the agreement, then registers through LoginPresenterImp. The activity serves as both login
 * view and register view, so the presenter sends results to registSuccess or registFailed. Success
 * closes the screen because registering also logs in. The other buttons open
 * JYSdkEditPasswordActivity, the agreement page or the login screen.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;

import org.json.JSONObject;

/**
 * 账号注册：打开时填入一个随机账号，同意用户协议后注册（注册即登录）；可转到手机注册或返回登录。
 */
public class AccountRegistrationActivity extends SdkBaseActivity implements MVPLoginView, MVPRegistView {
    /**
     * The bounds are exclusive: registMethod accepts accounts of 6 to 12 characters and passwords
     * of 6 to 20, after trimming.
     */
    private final int ACCOUNT_MAX_LENGTH = 13;
    private final int ACCOUNT_MIN_LENGTH = 5;
    private final int PASSWORD_MAX_LENGTH = 21;
    private final int PASSWORD_MIN_LENGTH = 5;

    /**
     * View ids resolved by name in initViews and compared in processClick.
     */
    private int goback_id, regist_id, btn_mobile_phone_register_id, register_user_agreement_id;
    private EditText registusername;
    private EditText registerpassword;
    private CheckBox register_user_agreement_check_box;
    private LoginPresenterImp loginPresenterImp;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_account_registration");
    }

    @Override
    public void initViews() {
        goback_id = ResourcesUtil.getIdId(this, "goback_account_login");
        regist_id = ResourcesUtil.getIdId(this, "regist");
        btn_mobile_phone_register_id = ResourcesUtil.getIdId(this, "btn_mobile_phone_register");
        register_user_agreement_id = ResourcesUtil.getIdId(this, "register_user_agreement");
        // Ids are looked up by resource name at runtime, so the layout must declare each of these
        // names.
        registusername = $(ResourcesUtil.getIdId(this, "registusername"));
        registerpassword = $(ResourcesUtil.getIdId(this, "registerpassword"));
        register_user_agreement_check_box = $(ResourcesUtil.getIdId(this, "register_user_agreement_check_box"));
    }

    @Override
    public void initListener() {
        setOnClick($(goback_id));
        setOnClick($(regist_id));
        setOnClick($(btn_mobile_phone_register_id));
        setOnClick($(register_user_agreement_id));
    }

    @Override
    public void initData() {
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
        // randomAccount calls back only on success, so on failure these fields stay empty and the
        // presenter shows a toast.
        loginPresenterImp.randomAccount(new JYGCallback<JSONObject>() {
            @Override
            public void callback(int code, JSONObject account) {
                registusername.setText(account.optString("user_name"));
                registerpassword.setText(account.optString("password"));
            }
        });
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == regist_id) {
            registMethod();
        } else if (id == btn_mobile_phone_register_id) {
            JYSdkEditPasswordActivity.startActivity(this);
            // This screen closes, so pressing back does not return to registration.
            finish();
        } else if (id == register_user_agreement_id) {
            startActivity(new Intent(this, JYSdkUserAgreementActivity.class));
        } else if (id == goback_id) {
            SdkLoginActivity.startActivity(this);
            finish();
        }
    }

    private void registMethod() {
        String userName = registusername.getText().toString().trim();
        String passWord = registerpassword.getText().toString().trim();
        // Example: "abcde" (5 characters) or any 13-character name is rejected; "abcdef" (6) with
        // a 6-character password moves on to the agreement check.
        if (userName.length() <= ACCOUNT_MIN_LENGTH || userName.length() >= ACCOUNT_MAX_LENGTH
                || passWord.length() <= PASSWORD_MIN_LENGTH || passWord.length() >= PASSWORD_MAX_LENGTH) {
            showToast("帐号/密码长度格式错误");
        } else if (!register_user_agreement_check_box.isChecked()) {
            showToast("请先同意用户协议");
        } else {
            loginPresenterImp.register(userName, passWord, GameSdkLogic.getInstance().getContext());
        }
    }

    @Override
    public void registSuccess(String msg, String data) {
        // Registering also logs in, so the account is already saved when this runs; the game is
        // told right after.
        finish();
    }

    @Override
    public void registFailed(String msg, String data) {
        showToast(msg);
    }

    @Override
    public void loginSuccess(String msg, String data) {
        // Registration results go to registSuccess instead; this closes the screen the same way
        // for a login result.
        finish();
    }

    @Override
    public void loginFailed(String msg, String data) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, later replies fall back to toasts instead of calling into this
        // destroyed activity.
        loginPresenterImp.detachView();
    }
}
