// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;

public class PasswordBackPresenterlmp {
    public PasswordBackPresenterlmp() {}
    public void attachView(PasswordBackView view) {  }
    public void passwordBack(String phone, String password, String code, Context context) {  }
}
