// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;

public class LoginPresenterImp {
    public LoginPresenterImp() {}
    public void attachView(MVPLoginView view) {  }
    public void detachView() {  }
    public void login(JYSdkLoginRequestData data, Context context) {  }
    public void tokenLogin(JYSdkLoginRequestData data, Context context) {  }
    public void guestLogin(Context context) {  }
    public void phoneLogin(String phone, String code, Context context) {  }
}
