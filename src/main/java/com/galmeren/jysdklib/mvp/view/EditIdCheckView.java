/*
 * Callbacks for an id check result, plus a general info message.
 */
package com.galmeren.jysdklib.mvp.view;

public interface EditIdCheckView {
    void IdCheckSuccess(String msg, String data);
    void IdCheckFailed(String msg, String data);
    void showAppInfo(String msg, String data);
}
