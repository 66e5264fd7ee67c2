/*
 * Result callback: an int code, 0 meaning success, and typed data.
 */
package com.galmeren.general.callback;

public interface JYGCallback<T> {
    void callback(int code, T data);
}
