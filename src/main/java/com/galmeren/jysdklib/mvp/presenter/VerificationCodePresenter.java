/*
 * Contract for a presenter that requests a verification code for a phone and a type, with attach
 * and detach for its view.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.content.Context;
import android.widget.TextView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

public interface VerificationCodePresenter {
    void getCode(TextView tv, String phone, String type, Context context);
    void attachView(VerificationCodeView verificationCodeView);
    void detachView();
}
