package com.huawei.hag.abilitykit.dispatch.callback;

/**
 * 查询分发信息回调类
 *
 */
public interface QueryDispatchInfoCallBack {
    /**
     * 查询成功
     *
     * @param categoryTypeType 查询类型
     * @param result           返回数据信息
     */
    void onQuerySucceed(int categoryTypeType, String result);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     */
    void onQueryFailed(int errorCode);
}
