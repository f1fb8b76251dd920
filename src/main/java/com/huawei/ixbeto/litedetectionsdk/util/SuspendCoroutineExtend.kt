/*
 * Waits for a cancellable continuation for at most timeMillis and returns its value, or null when
 * time runs out. The block must resume the continuation, or the wait ends only by timeout.
 */
package com.huawei.ixbeto.litedetectionsdk.util

import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend fun <T> suspendCoroutineWithTimeout(timeMillis: Long, block: (CancellableContinuation<T>.() -> Unit)): T? {
    var finalValue: T? = null
    try {
        withTimeout(timeMillis) {
            finalValue = suspendCancellableCoroutine(block = block)
        }
    } catch (e: TimeoutCancellationException) {
        Log.i("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout: ")
    }
    return finalValue
}
