/*
 * Login result callbacks; LoginPresenterImp passes the server message and the raw reply.
 */
package com.galmeren.jysdklib.mvp.view;

public interface MVPLoginView {
    void loginSuccess(String msg, String data);
    void loginFailed(String msg, String data);
}
