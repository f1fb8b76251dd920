/*
 * Callback pair that receives either a typed result or the Throwable that ended the read.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

interface ReaderCallback<T> {
    fun onSuccess(data: T)

    fun onError(throwable: Throwable)
}
