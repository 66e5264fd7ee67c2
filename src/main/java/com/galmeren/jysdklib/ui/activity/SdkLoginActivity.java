/*
 * Runs the SDK login screen with two tabs, account/password and phone/verification code, switched
 * by changing view visibility. initViews finds views by resource name, initListener attaches click
 * handlers, and initData fills in saved accounts and creates the presenters. processClick then
 * routes each click by comparing the view id with the stored int ids. Login and code requests go
 * to LoginPresenterImp and VerificationCodePresenterImp, which report back through the
 * MVPLoginView, VerificationCodeView and MVPRegistView callbacks. One shared loading overlay,
 * rl_progress_login, is shown before each login request and hidden when validation fails or the
 * presenter answers.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.EditTextUtil;
import com.galmeren.jypublictoolslib.datastore.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.callback.DropdownAdapterCallback;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.adapter.JYLoginDropdownAdapter;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面（账号登录 / 手机号登录），mvp结构
 */
public class SdkLoginActivity extends SdkBaseActivity implements MVPLoginView,
        MVPRegistView, VerificationCodeView {
    /**
     * Both bounds are exclusive, so loginMethod accepts 6 to 12 characters after trimming; a 5- or
     * 13-character account is rejected.
     */
    private final int ACCOUNT_MAX_LENGTH = 13;
    private final int ACCOUNT_MIN_LENGTH = 5;
    /**
     * The password bounds work the same way, accepting 6 to 20 characters after trimming.
     */
    private final int PASSWORD_MAX_LENGTH = 21;
    private final int PASSWORD_MIN_LENGTH = 5;
    /**
     * A format error is shown when a length is out of range, including when only one field is
     * blank; LENGTH_EMPTY is shown only when both fields are blank.
     */
    private final String LOGIN_FORMERROR = "帐号/密码长度格式错误";
    private final String LENGTH_EMPTY = "请检查帐号/密码输入";
    /**
     * These are the phone-tab counterparts of the two messages above, used by phoneLoginMethod.
     */
    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";

    /**
     * These ids are resolved by name in initViews and stay 0 until then; processClick matches
     * v.getId() against them.
     */
    int goback_id = 0;
    int ll_account_login_id = 0;
    int ll_phone_login_id = 0;
    int switch_fast_register_id = 0;
    int switch_account_login_id = 0;
    int edt_loginpassword_id = 0;
    int btn_account_login_id = 0;
    int guest_login_id = 0;
    int repeateMode_id = 0;
    int repeateModeBtn_id = 0;
    int forget_password_id = 0;

    int edt_phone_id = 0;
    int edt_code_id = 0;
    int btn_get_code_id = 0;
    int btn_loginV4_id = 0;
    /**
     * 快速注册id
     */
    private int btn_fast_login_register_id;
    /**
     * 清除用户id
     */
    private int iv_clear_userinfo_id;
    /**
     * loading加载id
     */
    private int rl_progress_login_id;
    /**
     * 加载id
     */
    private int iv_loading_id;
    /**
     * 清除登录密码
     */
    private int iv_clear_loginpassword_id;
    /**
     * 账号登陆模块id
     */
    private int ll_account_module_id;
    private int account_login_indicator_id;
    /**
     * 手机号登录模块id
     */
    private int ll_phone_module_id;
    private int phone_login_indicator_id;
    /**
     * 清除手机号验证码框
     */
    private int iv_clear_code_id;
    /**
     * 绑定
     */
    private int bt_bind_phone_id;
    /**
     * 获取验证码id
     */
    private int btn_phone_login_get_code_id;
    private TextView btn_phone_login_get_code;
    private int btn_phone_login_id;
    private TextView btn_phone_login;
    private ImageView iv_clear_code;
    private ImageView goback;
    private ImageView iv_loading;
    /**
     * 账号登陆布局
     */
    private LinearLayout ll_account_login;
    /**
     * 手机号登陆布局
     */
    private LinearLayout ll_phone_login;

    /**
     * These validation results are recomputed on every loginMethod call and only hold the outcome
     * of the latest attempt.
     */
    protected boolean accountTag;
    private EditText edt_passWord;
    protected boolean passwordTag;
    private TextView switch_fast_register;
    private TextView btn_account_login;
    private AutoCompleteTextView repeateMode;
    private ImageView repeateModeBtn;
    private TextView forgetpassword;
    private LinearLayout ll_account_module;
    private View account_login_indicator;

    private LinearLayout ll_phone_module;
    private View phone_login_indicator;

    private String mPhone;
    private String mCode;
    /**
     * These phone-tab validation results are recomputed on every phoneLoginMethod call.
     */
    protected boolean phoneTag;
    protected boolean codeTag;

    private ImageView iv_clear_userinfo;
    private ImageView iv_clear_loginpassword;
    /**
     * This frame animation comes from iv_loading. It is started in initViews and again on each
     * login click, and stopped when the presenter reports success or failure.
     */
    private AnimationDrawable animationDrawable;
    private RelativeLayout rl_progress_login;
    private EditText edt_phone;
    private EditText edt_code;
    private TextView btn_get_code;
    private TextView btn_loginV4;
    //P层的实例化
    private LoginPresenterImp loginPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;

    /**
     * Holds the saved accounts; initData replaces it with the store's list sorted newest first, or
     * with an empty list.
     */
    List<Map<String, String>> allUsers = new ArrayList<Map<String, String>>();
    /**
     * Maps each saved username to its stored password, so choosing a name can also fill in the
     * password field.
     */
    HashMap<String, String> userpassMap = new HashMap<String, String>();
    private JYLoginDropdownAdapter repeateModeAdapter;
    private String mUserName;
    private String mPassWord;

    /**
     * 启动activity
     *
     * @param activity
     */
    public static void startActivity(Activity activity) {
        // Starts this screen on top of the given activity without extras.
        Intent intent = new Intent(activity, SdkLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // The layout id is looked up by name at runtime rather than through a generated constant.
        return ResourcesUtil.getLayoutId(this, "jy_login");
    }

    @Override
    public void initViews() {
        // Each id is resolved from its name in the layout, and the ids stored here are the values
        // processClick compares against.
        goback_id = ResourcesUtil.getIdId(this, "goback");
        ll_account_login_id = ResourcesUtil.getIdId(this, "ll_account_login");
        ll_phone_login_id = ResourcesUtil.getIdId(this, "ll_phone_login");
        switch_fast_register_id = ResourcesUtil.getIdId(this, "switch_fast_register");
        switch_account_login_id = ResourcesUtil.getIdId(this, "switch_account_login");
        edt_loginpassword_id = ResourcesUtil.getIdId(this, "edt_loginpassword");
        btn_account_login_id = ResourcesUtil.getIdId(this, "btn_account_login");
        guest_login_id = ResourcesUtil.getIdId(this, "guest_login");
        repeateMode_id = ResourcesUtil.getIdId(this, "repeateMode");
        repeateModeBtn_id = ResourcesUtil.getIdId(this, "repeateModeBtn");
        forget_password_id = ResourcesUtil.getIdId(this, "forget_password");
        btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
        btn_loginV4_id = ResourcesUtil.getIdId(this, "btn_loginV4");
        btn_fast_login_register_id = ResourcesUtil.getIdId(this, "btn_fast_login_register");
        iv_clear_userinfo_id = ResourcesUtil.getIdId(this, "iv_clear_userinfo");
        rl_progress_login_id = ResourcesUtil.getIdId(this, "rl_progress_login");
        iv_loading_id = ResourcesUtil.getIdId(this, "iv_loading");
        iv_clear_loginpassword_id = ResourcesUtil.getIdId(this, "iv_clear_loginpassword");
        ll_account_module_id = ResourcesUtil.getIdId(this, "ll_account_module");
        account_login_indicator_id = ResourcesUtil.getIdId(this, "account_login_indicator");
        ll_phone_module_id = ResourcesUtil.getIdId(this, "ll_phone_module");
        phone_login_indicator_id = ResourcesUtil.getIdId(this, "phone_login_indicator");
        iv_clear_code_id = ResourcesUtil.getIdId(this, "iv_clear_code");
        edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
        edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
        bt_bind_phone_id = ResourcesUtil.getIdId(this, "bt_bind_phone");
        btn_phone_login_get_code_id = ResourcesUtil.getIdId(this, "btn_phone_login_get_code");
        btn_phone_login_get_code = $(btn_phone_login_get_code_id);
        btn_phone_login_id = ResourcesUtil.getIdId(this, "btn_phone_login");
        btn_phone_login = $(btn_phone_login_id);
        iv_clear_code = $(iv_clear_code_id);


        goback = $(goback_id);
        ll_account_login = $(ll_account_login_id);
        ll_phone_login = $(ll_phone_login_id);

        ll_account_module = $(ll_account_module_id);
        account_login_indicator = $(account_login_indicator_id);
        ll_phone_module = $(ll_phone_module_id);
        phone_login_indicator = $(phone_login_indicator_id);
        // Hiding the phone indicator makes the account tab the default selection.
        phone_login_indicator.setVisibility(View.GONE);
        switch_fast_register = $(switch_fast_register_id);
        edt_passWord = $(edt_loginpassword_id);
        btn_account_login = $(btn_account_login_id);
        repeateMode = $(repeateMode_id);
        repeateModeBtn = $(repeateModeBtn_id);
        forgetpassword = $(forget_password_id);
        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        btn_get_code = $(btn_get_code_id);
        btn_loginV4 = $(btn_loginV4_id);
        iv_clear_userinfo = $(iv_clear_userinfo_id);
        rl_progress_login = $(rl_progress_login_id);
        iv_loading = $(iv_loading_id);
        iv_clear_loginpassword = $(iv_clear_loginpassword_id);
        // The drawable must be an AnimationDrawable, otherwise the cast below throws
        // ClassCastException.
        iv_loading.setImageResource(ResourcesUtil.getDrawableId(this, "jy_animation_loading"));
        animationDrawable = (AnimationDrawable) iv_loading
                .getDrawable();
        animationDrawable.start();
        EditTextUtil.setEditTextInhibitInputSpeChat(repeateMode);
        // The overlay starts hidden even though the animation is running; it becomes visible only
        // when a login is submitted.
        rl_progress_login.setVisibility(View.GONE);
        ll_account_login.setVisibility(View.VISIBLE);
        btn_account_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Only views registered here reach processClick. The guest view is looked up inline
        // because no field keeps it.
        setOnClick(goback);
        setOnClick(switch_fast_register);
        setOnClick(btn_account_login);
        setOnClick($(guest_login_id));
        setOnClick(repeateModeBtn);
        setOnClick(forgetpassword);
        setOnClick(iv_clear_userinfo);
        setOnClick(iv_clear_loginpassword);
        setOnClick(btn_phone_login_get_code);
        setOnClick(btn_phone_login);
        setOnClick(iv_clear_code);
        setOnClick(ll_account_module);
        setOnClick(ll_phone_module);
    }

    @Override
    public void initData() {
        allUsers = LocalDataStore.getAllLocalUsers();
        String lastLoginUserName = LocalDataStore.getLastLoginUser().getUser_name();
        if (allUsers != null && allUsers.size() != 0) {
            // 按照上次登录的倒序排列
            Collections.sort(allUsers, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    // Each stored entry needs a numeric "updatetime"; a missing or non-numeric
                    // value makes Long.parseLong throw NumberFormatException.
                    Long time1 = Long.parseLong(o1.get("updatetime"));
                    Long time2 = Long.parseLong(o2.get("updatetime"));

                    // The arguments are compared in reverse to give descending order; for example,
                    // times 100 and 200 put the 200 entry first.
                    return time2.compareTo(time1);
                }
            });
        } else {
            // A null or empty result from the store becomes an empty list, so the loop and the
            // adapter below never see null.
            allUsers = new ArrayList<Map<String, String>>();
        }
        final List<String> usernameList = new ArrayList<String>();
        userpassMap = new HashMap<String, String>();
        for (int i = 0; i < allUsers.size(); i++) {
            Map<String, String> userItem = allUsers.get(i);
            usernameList.add(userItem.get("username"));
            // If a username occurs twice, put keeps the later entry's password, which after
            // sorting is the older one, while the name is listed twice.
            userpassMap.put(userItem.get("username"), userItem.get("passwd"));
        }
        // Prefilling prefers the last logged-in name. Otherwise it uses the first listed name,
        // which has the newest updatetime.
        if (!TextUtils.isEmpty(lastLoginUserName) && usernameList.size() > 0) {
            String password = userpassMap.get(lastLoginUserName);
            repeateMode.setText(lastLoginUserName);
            edt_passWord.setText(password);
        } else if (usernameList.size() > 0) {
            String name = usernameList.get(0);
            String password = userpassMap.get(name);
            repeateMode.setText(name);
            edt_passWord.setText(password);
        }
        // usernameList is final so that both callbacks can read and change it after initData
        // returns.
        repeateModeAdapter = new JYLoginDropdownAdapter(
                this,
                ResourcesUtil.getLayoutId(this, "jy_login_dropdown_item"),
                usernameList,
                new DropdownAdapterCallback() {
                    @Override
                    public void clickItem(String item) {
                        // Choosing a name fills in its saved password from userpassMap and closes
                        // the dropdown.
                        repeateMode.setText(item);
                        edt_passWord.setText(userpassMap.get(item));
                        repeateMode.dismissDropDown();
                    }

                    @Override
                    public void deleteItem(String item) {
                        // A deleted account is removed from local storage, the last-login record,
                        // the list and the map. The fields are cleared only when no names remain,
                        // so a deleted name that was prefilled stays visible while other accounts
                        // exist.
                        LocalDataStore.removeLocalUser(item);
                        LocalDataStore.removeLastLoginUser(item);
                        usernameList.remove(item);
                        userpassMap.remove(item);
                        if (usernameList.size() == 0) {
                            repeateMode.setText("");
                            edt_passWord.setText("");
                        }
                    }
                });
        repeateMode.setAdapter(repeateModeAdapter);
        String lastPhoneNumber = LocalDataStore.getLastLoginPhoneNum();
        // The phone field is prefilled only when a non-empty last phone number is stored.
        if (lastPhoneNumber != null && !lastPhoneNumber.isEmpty()) {
            edt_phone.setText(lastPhoneNumber);
        }
        // processClick and onDestroy call into these presenters, so they depend on initData having
        // run; attachView registers this activity for the callbacks below.
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        // A chain of id comparisons is used instead of a switch because the ids are runtime values
        // rather than constants.
        int id = v.getId();
        if (id == switch_fast_register_id) {//注册
            // The registration and forgot-password screens replace this one, because finish closes
            // it after launching them.
            startActivity(new Intent(this, AccountRegistrationActivity.class));
            finish();
        } else if (id == btn_account_login_id) {//用户名密码登录按钮
            //显示加载条
            rl_progress_login.setVisibility(View.VISIBLE);
            // The overlay is shown before validation, and loginMethod hides it again if the input
            // is rejected.
            animationDrawable.start();
            loginMethod();
        }

        /**
         * 游客登录按钮
         */
        else if (id == guest_login_id) {//游客登录按钮
            guestLoginMethod();
        }
        /**
         * 忘记密码按钮
         */
        else if (id == forget_password_id) {
            startActivity(new Intent(this,
                    PasswordBackActivity.class));
            finish();
        } else if (id == repeateModeBtn_id) {
            repeateMode.showDropDown();
        } else if (id == goback_id) {
            goBackMainUI();
        } else if (id == btn_fast_login_register_id) {
            /**
             * 快速注册
             */
        } else if (id == iv_clear_userinfo_id) {
            repeateMode.setText("");
        } else if (id == iv_clear_loginpassword_id) {
            edt_passWord.setText("");
        } else if (id == btn_phone_login_get_code_id) {
            getCodeMethod(btn_phone_login_get_code);
        } else if (id == btn_phone_login_id) {
            rl_progress_login.setVisibility(View.VISIBLE);
            animationDrawable.start();
            phoneLoginMethod();
        } else if (id == ll_account_module_id) {//账号登陆切换
            // Each tab switch swaps both the form layout and its indicator, so exactly one of each
            // is visible afterwards.
            ll_account_login.setVisibility(View.VISIBLE);
            ll_phone_login.setVisibility(View.GONE);
            account_login_indicator.setVisibility(View.VISIBLE);
            phone_login_indicator.setVisibility(View.GONE);
        } else if (id == ll_phone_module_id) {//手机号登陆切换
            ll_account_login.setVisibility(View.GONE);
            ll_phone_login.setVisibility(View.VISIBLE);
            account_login_indicator.setVisibility(View.GONE);
            phone_login_indicator.setVisibility(View.VISIBLE);
        } else if (id == bt_bind_phone_id) {//绑定手机号
            startActivity(new Intent(
                    SdkLoginActivity.this, JYSdkBindActivity.class));
        } else if (id == iv_clear_code_id) {//清除验证码
            edt_code.setText("");
        }

    }

    private void goBackMainUI() {
        // The activity finishes first and then launches the main UI, using this activity as the
        // starting context.
        finish();
        JYSDKLoginMainUI.startActivity(this);
    }

    private void loginMethod() {
        // Both values are trimmed, so surrounding spaces count toward neither length nor
        // emptiness.
        mUserName = repeateMode.getText().toString().trim();
        mPassWord = edt_passWord.getText().toString().trim();
        accountTag = mUserName.length() > ACCOUNT_MIN_LENGTH && mUserName.length() < ACCOUNT_MAX_LENGTH;
        passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
        // Only two empty fields produce LENGTH_EMPTY. A single empty field fails the length test
        // and produces LOGIN_FORMERROR.
        if (TextUtils.isEmpty(mUserName) && TextUtils.isEmpty(mPassWord)) {
            rl_progress_login.setVisibility(View.GONE);
            showToast(LENGTH_EMPTY);
        } else {
            // For example, "user12" (6) with "pass123" (7) passes, while "user1" (5) fails because
            // the minimum bound is exclusive.
            if (accountTag && passwordTag) {
                JYSdkLoginRequestData bean = new JYSdkLoginRequestData().setUserName(mUserName).setPassWord(mPassWord);
                // The request uses the context held by GameSdkLogic rather than this activity.
                loginPresenterImp.login(bean, GameSdkLogic.getInstance().getContext());
            } else {
                showToast(LOGIN_FORMERROR);
                rl_progress_login.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 游客登录方法
     */
    private void guestLoginMethod() {
        // Guest login goes straight to the presenter without validation and without showing the
        // overlay.
        loginPresenterImp.guestLogin(GameSdkLogic.getInstance()
                .getContext());
    }

    /**
     * 手机号登录
     */
    private void phoneLoginMethod() {
        mPhone = edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        // Lengths must match exactly: an 11-character phone number and a 6-character code. A
        // 10-digit number is rejected.
        phoneTag = mPhone.length() == 11;
        codeTag = mCode.length() == 6;
        if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)) {
            showToast(LENGTH_EMPTY_PHONE);
            rl_progress_login.setVisibility(View.GONE);
        } else if (phoneTag && codeTag) {
            // Unlike account login, this passes the activity itself as the context.
            loginPresenterImp.phoneLogin(mPhone, mCode, this);
        } else {
            showToast(LOGIN_FORMERROR_PHONE);
            rl_progress_login.setVisibility(View.GONE);
        }
    }

    /**
     * 手机号获取验证码按钮
     *
     * @param btn_get_code
     */
    private void getCodeMethod(TextView btn_get_code) {
        //开始发送验证码
        mPhone = edt_phone.getText().toString().trim();
        // The button is passed to the presenter together with the raw phone text and the "login"
        // purpose; no length check happens here.
        verificationCodePresenterImp.getCode(btn_get_code, mPhone, "login", GameSdkLogic.getInstance()
                .getContext());
    }

    @Override
    public void showAppInfo(String msg, String data) {
        // Shows the data argument, not msg.
        showToast(data);
    }

    @Override
    public void loginSuccess(String msg, String data) {
        // On success the overlay and animation are stopped and the screen closes.
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
        finish();
    }

    @Override
    public void loginFailed(String msg, String data) {
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
        // Failure shows msg as a long toast, whereas the other callbacks in this class show data.
        ToastUtil.showLong(msg);
        LogUtil.d("================msg:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy keeps the presenters from calling back into this
        // finished activity.
        loginPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
    }

    @Override
    public void getCodeSuccess(String msg, String data) {
        showToast(data);
    }

    @Override
    public void getCodeFailed(String msg, String data) {
        // A failed code request also hides the overlay, although the code request itself never
        // shows it.
        rl_progress_login.setVisibility(View.GONE);
        showToast(data);
    }

    @Override
    public void registSuccess(String msg, String data) {
        // The no-argument Handler runs on the current thread's looper, so finish is called there
        // after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void registFailed(String msg, String data) {
    }

    /**
     * The empty override without a super call disables the system back key; leaving goes through
     * the goback button.
     */
    @Override
    public void onBackPressed() {
    }
}
