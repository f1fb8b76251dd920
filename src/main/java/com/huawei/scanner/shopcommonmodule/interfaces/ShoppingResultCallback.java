package com.huawei.scanner.shopcommonmodule.interfaces;

import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData;

/**
 * 购物结果回调
 */
public interface ShoppingResultCallback {
    /**
     * 开始回调
     */
    void onStart();

    /**
     * 成功回调
     *
     * @param data 返回结果
     */
    void onSuccess(ShoppingDisplayData data);

    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param detail    错误内容
     * @param taskId    请求taskId
     */
    void onFail(int errorCode, String detail, String taskId);

    /**
     * 超时回调
     *
     * @param channelName 渠道名
     * @param requestType 请求类型
     */
    void onTimeout(String channelName, String requestType);
}
