// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import com.galmeren.jysdklib.mvp.view.EditPwdView;

public class EditPwdPresenterImp {
    public EditPwdPresenterImp() {}
    public void attachView(EditPwdView view) {  }
    public void detachView() {  }
    public void phoneRegister(String phone, String password, String code, Context context) {  }
}
