package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * template表单信息回调类
 *
 */
public interface TemplateFormInfoCallBack {

    /**
     * 返回数据成功
     *
     * @param categoryType 查询类型
     * @param result       返回数据信息
     */
    void onSucceed(int categoryType, String result);

    /**
     * 返回数据失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFailed(int errorCode, String message);
}
