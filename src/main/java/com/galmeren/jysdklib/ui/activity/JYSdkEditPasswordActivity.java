/*
 * Registers an account by phone number, verification code and password. initData attaches this
 * activity to an EditPwdPresenterImp and a VerificationCodePresenterImp. The get-code button
 * requests a "reg" code for the typed phone. The register button runs phoneRegister, which checks
 * phone, code, password and the agreement check box before calling the edit presenter. editSuccess
 * opens SdkLoginActivity and closes this page, while loginSuccess only closes it. The back
 * controls return to AccountRegistrationActivity, and onDestroy detaches both presenters.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.EditPwdPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.view.EditPwdView;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.List;

/**
 * 编辑获取验证码, 手机注册界面
 */
public class JYSdkEditPasswordActivity extends SdkBaseActivity implements EditPwdView, VerificationCodeView,
    MVPLoginView {
  /**
   * Both bounds are exclusive in phoneRegister, so a password must be 5 to 19 characters long.
   */
  private final int PASSWORD_MAX_LENGTH = 20;
  private final int PASSWORD_MIN_LENGTH = 4;

  private final String LOGIN_FORMERROR = "密码长度格式错误";
  private final String LENGTH_EMPTY = "请检查密码输入";
  /**
   * The code-format message also covers a wrong phone length, since phoneRegister shows it
   * whenever either length check fails.
   */
  private final String LOGIN_FORMERROR_PHONE = "验证码长度格式错误";
  private final String LENGTH_EMPTY_PHONE = "请检查手机号";

  private TextView title;
  private ImageView goback;
  private ImageView close;
  private RelativeLayout rl_goback;
  private int rl_goback_id;
  private int rl_register_info_id;

  private EditPwdPresenterImp editPwdPresenterImp;

  private TextView btn_get_code;
  private TextView btn_phone_register;
  private TextView btn_find_passwd;

  private EditText edt_phone;//手机号
  private EditText edt_code;//验证码
  private EditText edt_passWord;

  private VerificationCodePresenterImp verificationCodePresenterImp;

  private TextView edit_user_agreement;//edit用户协议
  private CheckBox edit_user_agreement_check_box;
  private int edit_user_agreement_id;
  private int edit_user_agreement_check_box_id;

  private String mPhone, mPassWord, mCode;// 手机号, 密码, 验证码
  protected boolean phoneTag;
  protected boolean passwordTag;
  protected boolean codeTag;

  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, JYSdkEditPasswordActivity.class);
    activity.startActivity(intent);
  }


  @Override
  public int getLayoutId() {
    return ResourcesUtil.getLayoutId(this, "jy_edit_pwd");
  }

  /**
   * Resource ids resolved by name in initViews and compared in processClick; each is 0 until
   * initViews runs.
   */
  int title_id = 0;
  int goback_id = 0;
  int close_id = 0;
  int edt_phone_id = 0;
  int edt_code_id = 0;
  int btn_get_code_id = 0;
  int ll_edt_password_id = 0;
  int edt_password_id = 0;
  int btn_phone_register_id = 0;
  int btn_find_passwd_id = 0;

  @Override
  public void initViews() {
    title_id = ResourcesUtil.getIdId(this, "title");
    goback_id = ResourcesUtil.getIdId(this, "goback");
    close_id = ResourcesUtil.getIdId(this, "close");
    edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
    edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
    btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
    ll_edt_password_id = ResourcesUtil.getIdId(this, "ll_edt_password");
    edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
    btn_phone_register_id = ResourcesUtil.getIdId(this, "btn_phone_register");
    btn_find_passwd_id = ResourcesUtil.getIdId(this, "btn_find_passwd");
    rl_register_info_id = ResourcesUtil.getIdId(this, "rl_register_info");
    edit_user_agreement_id = ResourcesUtil.getIdId(this, "edit_user_agreement");
    edit_user_agreement_check_box_id = ResourcesUtil.getIdId(this, "edit_user_agreement_check_box");
    rl_goback_id = ResourcesUtil.getIdId(this, "rl_goback");

    title = $(title_id);
    goback = $(goback_id);
    close = $(close_id);
    edt_passWord = $(edt_password_id);
    edt_phone = $(edt_phone_id);
    edt_code = $(edt_code_id);
    btn_get_code = $(btn_get_code_id);
    btn_phone_register = $(btn_phone_register_id);
    btn_find_passwd = $(btn_find_passwd_id);
    edit_user_agreement = $(edit_user_agreement_id);
    // Html.fromHtml renders the font tag, so the agreement title appears in a different color from
    // the rest of the sentence.
    edit_user_agreement.setText(Html.fromHtml("我已阅读或同意<font color='#eead5e'>《用户协议守则》</font>"));
    edit_user_agreement_check_box = $(edit_user_agreement_check_box_id);
    rl_goback = $(rl_goback_id);
  }

  @Override
  public void initListener() {
    setOnClick(goback);
    setOnClick(close);
    setOnClick(btn_phone_register);
    setOnClick(btn_find_passwd);
    setOnClick(btn_get_code);
    setOnClick(edit_user_agreement);
    setOnClick(rl_goback);
  }

  @Override
  public void initData() {
    editPwdPresenterImp = new EditPwdPresenterImp();
    // The presenters exist only after initData, and onDestroy detaches them without null checks,
    // so it depends on this having run.
    editPwdPresenterImp.attachView(this);

    verificationCodePresenterImp = new VerificationCodePresenterImp();
    verificationCodePresenterImp.attachView(this);
  }

  @Override
  public void processClick(View v) {
    int id = v.getId();
    // Back starts AccountRegistrationActivity before finishing, so the user lands on that screen
    // and not on whatever was below this one.
    if (id == rl_goback_id || id == goback_id) {
      startActivity(new Intent(JYSdkEditPasswordActivity.this, AccountRegistrationActivity.class));
      finish();
    } else if (id == btn_phone_register_id) {
      // 手机注册
      phoneRegister();
    } else if (id != btn_find_passwd_id) {
      // 找回密码按钮不做处理
      if (id == btn_get_code_id) {
        // 发送验证码
        getCodeMethod(btn_get_code, "reg");
      } else if (id == close_id) {
        // Clicks on the find-password id never get here: the != test above lets them leave
        // processClick with no action.
        finish();
      } else if (id == edit_user_agreement_id) {
        // Opens the agreement page on top of this one, which stays underneath with its typed
        // input.
        startActivity(new Intent(JYSdkEditPasswordActivity.this, JYSdkUserAgreementActivity.class));
      }
    }
  }

  @Override
  public void editSuccess(String msg, String data) {
    // A successful registration sends the user on to the login screen and removes this page.
    SdkLoginActivity.startActivity(this);
    finish();
  }

  @Override
  public void editFailed(String msg, String data) {
  }

  @Override
  public void loginSuccess(String msg, String data) {
    finish();
  }

  @Override
  public void loginFailed(String msg, String data) {
  }

  @Override
  public void getCodeSuccess(String msg, String data) {
    showToast(data);
  }

  @Override
  public void getCodeFailed(String msg, String data) {
    showToast(data);
  }

  @Override
  public void showAppInfo(String msg, String data) {
    showToast(data);
  }


  /* 啟動qq */
  private void jumpToqq(String qqNum) {
    String url;
    Intent intent;
    try {
      // The QQ number is appended to the mqqwpa chat URI as the uin parameter; if no app handles
      // the URI, startActivity throws and the catch block runs.
      url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;//uin是发送过去的qq号码
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      // The install check runs only after a failure, so the install prompt appears only when
      // launching failed and the QQ package is also missing.
      if (!isQQInstall(JYSdkEditPasswordActivity.this)) {
        ToastUtil.showLongHideSoftInput(JYSdkEditPasswordActivity.this, "请安装QQ客户端");
      }
    }
  }

  /* 判断是否安装QQ客户端 */
  private boolean isQQInstall(Context context) {
    final String qqPackage = "com.tencent.mobileqq";
    List<PackageInfo> pinfo = null;
    PackageManager pManager = context.getPackageManager();
    //获取手机安装的所有的应用报信息
    pinfo = pManager.getInstalledPackages(0);
    // Walks the installed package list comparing each package name with QQ's; a null list counts
    // as not installed.
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pkname = (pinfo.get(i)).packageName;
        if (pkname.equals(qqPackage)) {
          return true;
        }
      }
    }
    return false;
  }

  /* 手机号进行注册 */
  private void phoneRegister() {
    mPhone = edt_phone.getText().toString().trim();
    mCode = edt_code.getText().toString().trim();

    // Checks run in this order: both fields blank, then phone length 11 and code length 6, then
    // empty password, then password length, then the agreement check box. The first failure shows
    // its toast and nothing is sent.
    phoneTag = mPhone.length() == 11;
    codeTag = mCode.length() == 6;

    // 检查手机
    if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)) {
      showToast(LENGTH_EMPTY_PHONE);
      return;
    }
    if (phoneTag && codeTag) {
      mPassWord = edt_passWord.getText().toString().trim();
      // The password is read only after phone and code pass, so a blank password is reported only
      // at this point.
      if (TextUtils.isEmpty(mPassWord)) {
        showToast(LENGTH_EMPTY);
        return;
      }
      // Strict comparisons reject the bounds themselves: with min 4 and max 20, "abcd" (4) fails,
      // "abcde" (5) passes, and a 20-character password fails.
      passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
      if (passwordTag) {
        // The register request is sent only with the box ticked; its arguments go in the order
        // phone, password, code, then the context held by GameSdkLogic.
        if (!edit_user_agreement_check_box.isChecked()) {
          showToast("请先同意用户协议");
        } else {
          //注册
          editPwdPresenterImp.phoneRegister(mPhone,
              mPassWord, mCode,
              GameSdkLogic.getInstance().getContext());
        }
      } else {
        showToast(LOGIN_FORMERROR);
      }
    } else {
      showToast(LOGIN_FORMERROR_PHONE);
    }
  }

  // 发送验证码
  private void getCodeMethod(TextView btn_get_code, String msgType) {
    // The only caller passes "reg" as msgType; unlike phoneRegister, no length check is made on
    // the phone before the request.
    mPhone = edt_phone.getText().toString().trim();
    verificationCodePresenterImp.getCode(btn_get_code,
        mPhone,
        msgType,
        GameSdkLogic.getInstance().getContext());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    editPwdPresenterImp.detachView();
    verificationCodePresenterImp.detachView();
  }
}
