package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 推荐结果回调类
 *
 */
public interface RecommendCallBack {
    /**
     * 查询成功
     *
     * @param categoryType 类型
     * @param result       返回数据信息
     */
    void onSuccess(int categoryType, String result);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFailed(int errorCode, String message);
}
