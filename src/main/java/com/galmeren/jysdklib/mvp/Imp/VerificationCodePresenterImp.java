/*
 * Checks a phone number, asks the server for an SMS verification code, and drives the "get code"
 * button through a one-minute countdown. attachView must come before getCode, because input errors
 * go straight to the view. The view and the button from the latest getCode are shared fields that
 * the asynchronous HTTP callbacks read later. A success reply disables the button and starts a
 * countdown controller. detachView clears the view so late replies are dropped, and it cancels any
 * running countdown, which re-enables the button.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.ViewUtils;
import com.galmeren.jysdklib.mvp.presenter.VerificationCodePresenter;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class VerificationCodePresenterImp implements VerificationCodePresenter {

    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";
    /**
     * Set by attachView and cleared by detachView; every HTTP callback checks it before use.
     */
    private VerificationCodeView verificationCodeView;
    /**
     * Holds the controller created by the latest successful request; detachView cancels only this
     * one.
     */
    ReGetVerifyCodeButtonController reGetVerifyCodeButtonController;//刷新验证码倒计时
    /**
     * Button from the latest getCode call, handed to the new controller when the reply succeeds.
     */
    TextView btn_get_code;

    @Override
    public void getCode(TextView tv, String phone, String type, Context context) {
        btn_get_code = tv;
        // Only the length is checked, not that the characters are digits, so "1380013800" (10
        // characters) gets the length error and any 11 characters pass. The phone must not be
        // null, since length() runs before the empty check.
        boolean phoneTag = phone.length() == 11;//手机号验证
        if (TextUtils.isEmpty(phone)) {
            verificationCodeView.showAppInfo("", "手机号输入为空");
        } else if (phoneTag) {
            getSmsCodeMethod(context, HttpUrlConstants.URL_SDK_SMSCODE, phone, type);
        }
        else {
            verificationCodeView.showAppInfo("", "手机号长度格式错误");
        }
    }

    @Override
    public void attachView(VerificationCodeView verificationCodeView) {
        this.verificationCodeView = verificationCodeView;
    }

    @Override
    public void detachView() {
        // Cleared before the countdown is cancelled, so a reply that is still in flight finds no
        // view and returns.
        this.verificationCodeView = null;
        if (reGetVerifyCodeButtonController != null) reGetVerifyCodeButtonController.cancelCountDown();
    }


    /**
     * 获取短信验证码
     *
     * @param phonenum
     * @param url
     * @param smsType
     */
    private void getSmsCodeMethod(Context context, String url, String phonenum, String smsType) {
        // The body is the common parameters from ParamHelper with phone and tag nested under
        // "params". The signature is added last, so it is computed over everything else and never
        // over itself.
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phonenum);
        params.put("tag", smsType);
        sortedMap.put("params", params);
        sortedMap.put("sign", ParamHelper.createSign("UTF-8", sortedMap));
        JYLogUtil.d("===== getSmsCodeMethod Param" + smsType + ": " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("getSmsCodeMethod requestSuccess :" + result);
                // a reply to a screen that has closed meanwhile is dropped
                if (verificationCodeView == null) return;
                int code = HandleResponse.handleCode(result);
                // Code 0 means the SMS was sent; any other code shows the server's "message"
                // field, or a default text when the field is absent.
                if (code == 0) {
                    verificationCodeView.getCodeSuccess("获取验证码成功", "获取验证码成功");
                    // Each success builds a fresh controller around the button from the most
                    // recent getCode call.
                    reGetVerifyCodeButtonController = new ReGetVerifyCodeButtonController(btn_get_code);
                    reGetVerifyCodeButtonController.prepare();//点击button不可以再次点击
                    reGetVerifyCodeButtonController.startCountDown();//倒计时
                } else {
                    // The error reply is parsed as JSON; a body that is not JSON makes JSONObject
                    // throw, and requestSuccess passes that exception on to its caller.
                    JSONObject jsonObject = new JSONObject(result);
                    verificationCodeView.getCodeFailed("获取验证码失败", jsonObject.optString("message", "获取验证码失败"));
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("getSmsCodeMethod requestFailure: " + request);
                if (verificationCodeView != null) verificationCodeView.getCodeFailed("获取验证码失败", "获取验证码失败");
            }

            @Override
            public void requestNoConnect(String msg, String data) {
                JYLogUtil.d("getSmsCodeMethod requestNoConnect: " + msg);
                // msg comes from the HTTP layer and is shown to the user as the failure reason.
                if (verificationCodeView != null) verificationCodeView.getCodeFailed("获取验证码失败", msg);
            }
        });
    }


    /**
     * 重新获取验证码样式控制类
     */
    private class ReGetVerifyCodeButtonController {
        TextView textView;
        private CountDownTimer timer;

        public ReGetVerifyCodeButtonController(TextView textView) {
            this.textView = textView;
        }

        /**
         * Disabling the button before the countdown stops a second request during the wait.
         */
        public void prepare() {
            ViewUtils.setViewEnable(textView, false);
        }

        /**
         * 开始倒计时
         */
        public void startCountDown() {
            // While a timer exists, a further call does nothing; the timer runs 60,000 ms and
            // ticks every 1,000 ms.
            if (timer == null) {//1分钟倒计时
                timer = new CountDownTimer(1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label changes only while the button is visible. Seconds are
                        // truncated, so 59,400 ms left shows "(59)".
                        if (textView.getVisibility() == View.VISIBLE) {
                            int second = (int) (millisUntilFinished / 1000);
                            // With under 1,000 ms left the value truncates to 0, so the plain
                            // label is shown instead of "(0)".
                            if (second <= 0) {
                                textView.setText("重新获取");
                            } else {
                                textView.setText("重新获取" + "(" + second + ")");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the timer lets a later startCountDown create a new one.
                        timer = null;
                        textView.setText("重新获取");
                        ViewUtils.setViewEnable(textView, true);
                    }
                };
                timer.start();
            }
        }

        /**
         * 重置倒计时
         */
        public void cancelCountDown() {
            // Acts only while a countdown runs. The label reset is posted to the view's queue, so
            // it runs on the thread that owns the view.
            if (timer != null) {
                timer.cancel();
                timer = null;
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("重新获取");
                        ViewUtils.setViewEnable(textView, true);
                    }
                });
            }
        }
    }
}
