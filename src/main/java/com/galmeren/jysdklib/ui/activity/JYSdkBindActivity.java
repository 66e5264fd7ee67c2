/*
 * Binds a phone number to the current account. initData creates a BindPresenterImp and a
 * VerificationCodePresenterImp and attaches this activity to both. The get-code button asks the
 * code presenter to send a "bind" code to the typed phone. The bind button checks phone and code,
 * then hands them to the bind presenter with the configured token and the game's context. A
 * successful bind, or any of the three close controls, finishes the activity, and onDestroy
 * detaches both presenters.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.BindPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.view.BindView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

public class JYSdkBindActivity extends SdkBaseActivity implements BindView, VerificationCodeView {
  /**
   * Length bounds and messages for password input; the bind flow here checks only phone and code.
   */
  private final int PASSWORD_MAX_LENGTH = 20;
  private final int PASSWORD_MIN_LENGTH = 4;

  private final String LOGIN_FORMERROR = "密码长度格式错误";
  private final String LENGTH_EMPTY = "请检查密码输入";
  /**
   * Used by bindPhoneMethod: the format message when the phone or code length is wrong, the empty
   * message when both fields are blank.
   */
  private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
  private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";

  private ImageView goback;
  private ImageView close;
  private BindPresenterImp bindPresenterImp;

  private TextView btn_get_code;
  private TextView btn_bind;

  private EditText edt_phone;//手机号
  private EditText edt_code;//验证码
  private EditText edt_passWord;

  private LinearLayout ll_edt_password;
  private VerificationCodePresenterImp verificationCodePresenterImp;

  private String mPhone, mPassWord, mCode;// 手机号, 密码, 验证码
  protected boolean phoneTag;
  protected boolean passwordTag;
  protected boolean codeTag;
  private TextView text_bind_title_jy;
  private RelativeLayout rl_bind_close;
  private int rl_bind_close_id;

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, JYSdkBindActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void showAppInfo(String msg, String data) {
    showToast(data);
  }

  @Override
  public int getLayoutId() {
    return ResourcesUtil.getLayoutId(this, "jy_bind");
  }

  /**
   * Resource ids resolved by name in initViews; each stays 0 until then, and processClick compares
   * the clicked view's id against them.
   */
  int goback_id = 0;
  int close_id = 0;
  int edt_phone_id = 0;
  int edt_code_id = 0;
  int btn_get_code_id = 0;
  int ll_edt_password_id = 0;
  int edt_password_id = 0;
  int btn_bind_id = 0;

  @Override
  public void initViews() {
    goback_id = ResourcesUtil.getIdId(this, "goback");
    close_id = ResourcesUtil.getIdId(this, "close");
    edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
    edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
    btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
    ll_edt_password_id = ResourcesUtil.getIdId(this, "ll_edt_password");
    edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
    btn_bind_id = ResourcesUtil.getIdId(this, "btn_bind");
    rl_bind_close_id = ResourcesUtil.getIdId(this, "rl_bind_close");

    goback = $(goback_id);
    close = $(close_id);
    ll_edt_password = $(ll_edt_password_id);
    edt_passWord = $(edt_password_id);
    edt_phone = $(edt_phone_id);
    edt_code = $(edt_code_id);
    btn_get_code = $(btn_get_code_id);
    btn_bind = $(btn_bind_id);
    rl_bind_close = $(rl_bind_close_id);
  }

  @Override
  public void initListener() {
    setOnClick(goback);
    setOnClick(close);
    setOnClick(btn_bind);
    setOnClick(btn_get_code);
    setOnClick(rl_bind_close);
  }

  @Override
  public void initData() {
    // The presenters are built here and not where the fields are declared, so the detach calls in
    // onDestroy rely on initData having run.
    bindPresenterImp = new BindPresenterImp(this);
    bindPresenterImp.attachView(this);
    verificationCodePresenterImp = new VerificationCodePresenterImp();
    verificationCodePresenterImp.attachView(this);
  }

  @Override
  public void processClick(View v) {
    int id = v.getId();
    if (id == btn_bind_id) {
      // 绑定
      bindPhoneMethod();
    } else if (id == btn_get_code_id) {
      // 发送验证码
      getCodeMethod(btn_get_code);
    } else if (id == rl_bind_close_id || id == goback_id || id == close_id) {
      // The outer close area, the back arrow and the close icon all just finish the activity.
      finish();
    }
  }

  @Override
  public void bindSuccess(String msg, String data) {
    // Success closes the page; bindFailed leaves it open with what was typed.
    finish();
  }

  @Override
  public void bindFailed(String msg, String data) {

  }

  @Override
  public void getCodeSuccess(String msg, String data) {
    showToast(data);
  }

  @Override
  public void getCodeFailed(String msg, String data) {
    showToast(data);
  }

  // 开始绑定
  private void bindPhoneMethod() {
    mPhone = edt_phone.getText().toString().trim();
    mCode = edt_code.getText().toString().trim();

    // After trimming, the phone must be exactly 11 characters and the code exactly 6; for example,
    // a 10-character phone with a 6-character code gives phoneTag false.
    phoneTag = mPhone.length() == 11;
    codeTag = mCode.length() == 6;

    // 检查手机
    if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)) {
      // Reached only when both fields are blank. If just one is blank, its length is 0, so the
      // length check below fails and the format message shows instead.
      showToast(LENGTH_EMPTY_PHONE);
      return;
    }
    if (phoneTag && codeTag) {
      // 绑定手机
      bindPresenterImp.bindPhone(mPhone,
          mCode,
          JYSDKConfig.Token,
          GameSdkLogic.getInstance().getContext());
    } else {
      showToast(LOGIN_FORMERROR_PHONE);
    }
  }

  // 发送验证码
  private void getCodeMethod(TextView btn_get_code) {
    mPhone = edt_phone.getText().toString().trim();
    // Unlike bindPhoneMethod, no length check is made before the request; the button is passed
    // along with the "bind" message type.
    verificationCodePresenterImp.getCode(btn_get_code,
        mPhone,
        "bind",
        GameSdkLogic.getInstance().getContext());
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    bindPresenterImp.detachView();
    verificationCodePresenterImp.detachView();
  }
}
