// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import com.galmeren.jysdklib.mvp.view.BindView;

public class BindPresenterImp {
    public BindPresenterImp(Context context) {}
    public void attachView(BindView view) {  }
    public void detachView() {  }
    public void bindPhone(String phone, String code, String token, Context context) {  }
}
