/*
 * Suspends on a callback-style block and stops waiting after a time limit. When the limit passes
 * it returns null instead of throwing.
 */
package com.huawei.scanner.basicmodule

import app.log.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

const val TAG = "suspendCoroutineWithTimeout"

/**
 * 开启携程并在规定时间内获取数据，否则停止执行，把null赋值给result并返回.
 *
 * @param timeout 规定最大时长
 * @param block 持续时间内需要执行的函数
 */
suspend inline fun <T> suspendCoroutineWithTimeout
            (timeout: Long, crossinline block: (CancellableContinuation<T>) -> Unit ): T?{
    val result = Ref.ObjectRef<T?>()
    try {
        withTimeout(timeout) {
                result.element = suspendCancellableCoroutine(block)
        }
    }catch (e: TimeoutCancellationException){
        Logger.logInfo(TAG, "suspendCoroutineWithTimeout timeout")
    }
    return result.element
}
