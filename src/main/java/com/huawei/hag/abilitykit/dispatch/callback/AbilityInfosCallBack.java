package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 此类用户说明：使用Ability卡片分发中心接口的回调类
 *
 */
public interface AbilityInfosCallBack {
    /**
     * 返回数据成功
     *
     * @param categoryTypeType 查询类型
     * @param result           返回数据信息
     */
    void onSuccess(int categoryTypeType, String result);

    /**
     * 返回数据失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFailed(int errorCode, String message);
}
