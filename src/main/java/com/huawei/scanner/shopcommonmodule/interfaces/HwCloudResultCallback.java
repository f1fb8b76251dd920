package com.huawei.scanner.shopcommonmodule.interfaces;

/**
 * 云端结果回调
 */
public interface HwCloudResultCallback<T> {
    /**
     * 失败回调
     *
     * @param params 回调参数
     */
    void onFailBack(T params);

    /**
     * 成功回调
     *
     * @param params 回调参数
     */
    void onSuccessBack(T params);
}
