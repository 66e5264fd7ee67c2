/*
 * Pay-side result callback: an int code and a typed response.
 */
package com.galmeren.jypaylib.callback;

public interface PayCallBack<T> {
    void callback(int code, T response);
}
