/*
 * Lets a user reset a forgotten password. Views are looked up by resource name; on each click the
 * phone, code and new password are read from the fields and passed to one of two presenters. The
 * verification-code presenter requests a code with type "edit_pwd", and the password-back
 * presenter submits the reset. Both report back through the callbacks below, which show toasts,
 * and a successful reset returns to the login screen. The presenters are created in initData, so
 * they must exist before any click is handled.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.PasswordBackPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.List;

public class PasswordBackActivity extends SdkBaseActivity implements VerificationCodeView, PasswordBackView {

    private int goback_id;
    private int edt_phone_id;
    private int btn_get_code_id;
    private int edt_code_id;
    private int edt_password_id;
    private int btn_find_password_id;
    private ImageView goback;
    private EditText edt_phone;
    private TextView btn_get_code;
    private EditText edt_code;
    private ImageView iv_clear_password_back;
    private ImageView iv_clear_code_back;
    private EditText edt_password;
    private TextView btn_find_password;
    private TextView tv_password_back_bind;
    private String phone;
    private String code;
    private String mPassWord;
    /**
     * Both length bounds are exclusive in processClick, so an accepted password is 6 to 20
     * characters long after trimming.
     */
    private final int PASSWORD_MAX_LENGTH = 21;
    private final int PASSWORD_MIN_LENGTH = 5;
    /**
     * The verification code must be exactly this many characters; its content is not checked.
     */
    private final int CODE_LENGTH = 6;
    private final String LOGIN_FORMERROR = "密码长度格式错误";
    protected boolean passwordTag;
    protected boolean codeTag;

    private VerificationCodePresenterImp verificationCodePresenterImp;
    private PasswordBackPresenterImp passwordBackPresenterImp;
    private int iv_clear_password_back_id;
    private int iv_clear_code_back_id;
    private int tv_password_back_bind_id;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_password_back");
    }

    @Override
    public void initViews() {
        // IDs are resolved by name at runtime, so the layout must define views with these names.
        // The stored ints are what processClick compares against v.getId().
        goback_id = ResourcesUtil.getIdId(this, "goback");
        edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
        btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
        edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
        edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
        btn_find_password_id = ResourcesUtil.getIdId(this, "btn_find_password");
        iv_clear_password_back_id = ResourcesUtil.getIdId(this, "iv_clear_password_back");
        iv_clear_code_back_id = ResourcesUtil.getIdId(this, "iv_clear_code_back");
        tv_password_back_bind_id = ResourcesUtil.getIdId(this, "tv_password_back_bind");

        goback = $(goback_id);
        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        edt_password = $(edt_password_id);
        iv_clear_code_back = $(iv_clear_code_back_id);
        tv_password_back_bind = $(tv_password_back_bind_id);
        // When the configured customer-service value is empty, the contact link is hidden, so its
        // click branch cannot be reached.
        if (JYSDKConfig.CUSTOMER_SERVICE.equals("")) {
            tv_password_back_bind.setVisibility(View.GONE);
        }
        btn_get_code = $(btn_get_code_id);
        btn_find_password = $(btn_find_password_id);
    }

    @Override
    public void initListener() {
        setOnClick(btn_get_code);
        setOnClick(btn_find_password);
        setOnClick(goback);
        setOnClick(iv_clear_code_back);
        setOnClick(tv_password_back_bind);
    }

    @Override
    public void initData() {
        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
        passwordBackPresenterImp = new PasswordBackPresenterImp();
        passwordBackPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        // All three fields are read and trimmed on every click, before branching, so each branch
        // sees the current text without surrounding whitespace.
        phone = edt_phone.getText().toString().trim();
        code = edt_code.getText().toString().trim();
        mPassWord = edt_password.getText().toString().trim();

        if (v.getId() == btn_get_code_id) {
            // The phone is passed unvalidated; any checking of it is left to the presenter.
            verificationCodePresenterImp.getCode(btn_get_code, phone, "edit_pwd", this);
        } else if (v.getId() == btn_find_password_id) {
            // Examples: "abcdef" (6) passes, "abcde" (5) fails, and a 21-character password fails.
            // The password is checked before the code, so at most one error toast appears per
            // click.
            passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
            if (!passwordTag) {
                showToast(LOGIN_FORMERROR);
            } else {
                codeTag = code.length() == CODE_LENGTH ? true : false;
                if (!codeTag) {
                    showToast("验证码格式有误！");
                } else {
                    // The reset is sent only when both the length check and the code check pass.
                    passwordBackPresenterImp.passwordBack(phone, mPassWord, code, this);
                }
            }
        } else if (v.getId() == goback_id) {
            // Finishing after starting the login screen keeps this screen off the back stack.
            startActivity(new Intent(PasswordBackActivity.this, SdkLoginActivity.class));
            PasswordBackActivity.this.finish();
        } else if (v.getId() == iv_clear_code_back_id) {
            edt_code.setText("");
        }else if (v.getId() == tv_password_back_bind_id) {
            jumpToqq(JYSDKConfig.CUSTOMER_SERVICE);
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showLongHideSoftInput(this,text);
    }

    @Override
    public void getCodeSuccess(String msg, String data) {
        // The code callbacks show the data string, while the reset callbacks below show msg.
        showToast(data);
    }

    @Override
    public void getCodeFailed(String msg, String data) {
        showToast(data);
    }

    @Override
    public void showAppInfo(String msg, String data) {

    }

    @Override
    public void passwordBackSuccess(String msg, String data) {
        // On success the user is sent back to login, and this activity finishes as it does on the
        // back button.
        showToast(msg);
        startActivity(new Intent(PasswordBackActivity.this, SdkLoginActivity.class));
        PasswordBackActivity.this.finish();
    }

    @Override
    public void passwordBackFailed(String msg, String data) {
        showToast(msg);
    }
    /**
     * 唤起qq客服
     */
    private void jumpToqq(String qq) {
        try {
            // The configured value is appended to the deep link without encoding.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed launch is only logged. The install hint is shown only when the target
            // package is not found among installed packages.
            if (!isQQInstall(PasswordBackActivity.this)) {
                ToastUtil.showLongHideSoftInput(this, "请安装QQ客户端");
            }

        }
    }

    private boolean isQQInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package info only. The list is scanned linearly for an exact
        // package-name match.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verificationCodePresenterImp.detachView();
    }

}
