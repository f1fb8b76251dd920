package com.huawei.hiai.cloudpdk.utils;

/**
 * http request inner callback
 */
public interface HttpCallBack {
    /**
     * Reports only a success flag; no response data reaches the callback.
     */
    void onResult(boolean isSuccess);
}
