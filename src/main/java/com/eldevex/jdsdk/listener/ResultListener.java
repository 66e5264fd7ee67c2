package com.eldevex.jdsdk.listener;

/**
 * 结果监听器
 */
public interface ResultListener {

    /**
     * 结果回调
     *
     * @param result 结果
     */
    void onResult(boolean result);

}
