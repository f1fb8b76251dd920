package com.huawei.ixbeto.hitouchcommon.common.util

/**
 * 远程调用结果回调。
 *
 * @param <T> 远程调用结果对象类型
 */
interface FullReaderCallback<T> {
    /**
     * 成功回调。
     *
     * @param code 成功错误码
     * @param desc 成功描述
     * @param t 远程调用结果对象
     */
    fun onSuccess(code: Int, desc: String, t: T?)

    /**
     * 失败回调。
     *
     * @param code 错误码
     * @param desc 错误描述
     * @param e 错误原因
     */
    fun onError(code: Int, desc: String, e: Throwable)
}
