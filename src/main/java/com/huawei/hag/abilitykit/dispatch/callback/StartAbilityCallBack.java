package com.huawei.hag.abilitykit.dispatch.callback;

/**
 *  打开/携带启动能力接口的回调类。
 *
 */
public interface StartAbilityCallBack {
    /**
     * 返回数据成功
     */
    void onSuccess(int controlStatus);

    /**
     * 返回数据失败
     */
    void onFailed(int errorCode, String message);
}
