/*
 * Registration result callbacks; LoginPresenterImp passes the message and the raw reply.
 */
package com.galmeren.jysdklib.mvp.view;

public interface MVPRegistView {
    void registSuccess(String msg, String data);
    void registFailed(String msg, String data);
}
