package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 添加到收藏的回调类
 */
public interface AddToFavoriteCallBack {

    /**
     * 返回数据成功
     *
     * @param categoryTypeType 类型
     * @param result 返回数据信息
     */
    void onSuccess(int categoryTypeType, String result);

    /**
     * 返回数据失败
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param result 返回数据
     */
    void onFailed(int errorCode, String errorMsg, String result);
}
