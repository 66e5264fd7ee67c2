// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jygeneralimp.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

public class JYGLogicImp {
    public static JYGLogicImp getInstance() { return null; }
    public static void starTimer() {  }
    public static void stopTimer() {  }
    public void onCreate(Context context, Bundle savedInstanceState) {  }
    public void init(Context context, JYGCallback callback) {  }
    public void login(Context context, JYGCallback callback) {  }
    public void logout(Context context, JYGCallback callback) {  }
    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {  }
    public void exitGame(Context context, JYGCallback callback) {  }
    public void createRole(Context context, JYRoleParam roleParam) {  }
    public void enterGame(Context context, JYRoleParam roleParam) {  }
    public void roleUpLevel(Context context, JYRoleParam roleParam) {  }
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {  }
    public void onStart(Context context) {  }
    public void onRestart(Context context) {  }
    public void onResume(Context context) {  }
    public void onPause(Context context) {  }
    public void onStop(Context context) {  }
    public void onDestroy(Context context) {  }
    public void onNewIntent(Context context, Intent intent) {  }
}
