/*
 * Starts an AnimatorSet and suspends until it ends or is cancelled, returning true then, or null
 * once the time limit passes.
 */
package com.huawei.ixbeto.sheetuikit.mask.animator

import android.animation.AnimatorSet
import app.log.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal suspend fun AnimatorSet.syncStartAnimator(timeMillis: Long): Boolean? {
    return try {
        withTimeout(timeMillis) {
            // The listener is added before start() so an end reported during start() still resumes
            // the waiting coroutine.
            suspendCancellableCoroutine<Boolean> { continuation ->
                addListener(ContinuationAnimatorListener(continuation))
                start()
            }
        }
    } catch (e: TimeoutCancellationException) {
        Logger.logInfo("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
        null
    }
}
