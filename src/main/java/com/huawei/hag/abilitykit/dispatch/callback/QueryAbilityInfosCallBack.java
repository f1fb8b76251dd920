package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * This class is a callback class used for ability card information retrieval.
 *
 */
public interface QueryAbilityInfosCallBack {
    /**
     * 查询成功
     *
     * @param categoryTypeType 查询类型
     * @param ability          返回数据信息
     */
    void onSuccess(int categoryTypeType, String ability);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFailed(int errorCode, String message);
}
