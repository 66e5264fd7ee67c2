// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

public class EditIdCheckPresenterImp {
    public EditIdCheckPresenterImp() {}
    public void attachView(EditIdCheckView view) {  }
    public void editIdCheck(String token, String name, String idCode, Context context) {  }
}
