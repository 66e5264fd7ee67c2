/*
 * An empty generic marker interface that declares no methods.
 */
package com.galmeren.jysdklib.base;

public interface BasePresenter<V> {
}
