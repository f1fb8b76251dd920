package com.huawei.hag.abilitykit.proguard;

/**
 * 结果回调接口
 *
 */
public interface ResultCallback<T> {
    /**
     * ResultCallback
     *
     * @param result 泛型结果
     * @param code   结果码
     */
    void onResult(T result, int code);
}
