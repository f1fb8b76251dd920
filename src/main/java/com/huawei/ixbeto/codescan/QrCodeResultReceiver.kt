/*
 * Turns a ResultReceiver callback, delivered on the main looper, into the resumption of a waiting
 * coroutine. setContinuation must run before any result arrives, or reading the lateinit reference
 * throws; the continuation is held weakly.
 */
package com.huawei.ixbeto.codescan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import app.log.Logger
import codescan.view.CodeScanResultData
import com.huawei.hag.abilitykit.proguard.ServiceUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class QrCodeResultReceiver : ResultReceiver(Handler(Looper.getMainLooper())) {
    lateinit var continuationRef: WeakReference<CancellableContinuation<CodeScanResultData>>

    fun setContinuation(outContinuation: CancellableContinuation<CodeScanResultData>) {
        Logger.info("QrCodeResultReceiver", "setContinuation called")
        continuationRef = WeakReference(outContinuation)
    }

    public override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        Logger.info("QrCodeResultReceiver", "onReceiveResult called")
        val continuation = continuationRef.get()
        // A cancelled or collected continuation is skipped, a null bundle becomes an empty one,
        // and ServiceUtils.release runs either way.
        if (continuation != null && continuation.isActive) {
            continuation.resume(CodeScanResultData(resultCode, resultData ?: Bundle()))
        }
        ServiceUtils.release()
    }
}
