// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;
import android.content.Intent;
import com.galmeren.jysdklib.mvp.view.UserCenterView;

public class UserCenterPresenterImp {
    public UserCenterPresenterImp() {}
    public void attachView(UserCenterView view) {  }
    public void detachView() {  }
    public void userCenter(String type, Activity activity) {  }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  }
}
