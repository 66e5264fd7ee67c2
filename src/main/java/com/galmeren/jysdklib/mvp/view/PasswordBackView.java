/*
 * Password reset result callbacks, given the message and the raw reply string.
 */
package com.galmeren.jysdklib.mvp.view;

public interface PasswordBackView {
    void passwordBackSuccess(String msg, String data);
    void passwordBackFailed(String msg, String data);
}
