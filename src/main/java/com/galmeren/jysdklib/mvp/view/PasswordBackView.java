package com.galmeren.jysdklib.mvp.view;

public interface PasswordBackView {
    void passwordBackSuccess(String resultCode, String resultDesc);
    void passwordBackFailed(String resultCode, String resultDesc);
}
