/*
 * Callbacks for an edit result, each with a message and data.
 */
package com.galmeren.jysdklib.mvp.view;

public interface EditPwdView {
    void editSuccess(String msg, String data);
    void editFailed(String msg, String data);
}
