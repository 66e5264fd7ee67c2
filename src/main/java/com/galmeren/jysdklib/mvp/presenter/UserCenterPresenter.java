/*
 * Declares the presenter contract for the user center: open the user-center view for a type inside
 * an activity, and receive activity results.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.galmeren.jysdklib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.UserCenterView;

public interface UserCenterPresenter extends BasePresenter<UserCenterView> {

  /**
   * 个人中心 -- 查看游戏大厅
   */
  void userCenter(String type, Activity activity);

  void onActivityResult(int requestCode, int resultCode, Intent data);
}
