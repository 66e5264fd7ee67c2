/*
 * Callbacks a view receives for a bind result, with a message and data.
 */
package com.galmeren.jysdklib.mvp.view;

public interface BindView {
    void bindSuccess(String msg, String data);
    void bindFailed(String msg, String data);
}
