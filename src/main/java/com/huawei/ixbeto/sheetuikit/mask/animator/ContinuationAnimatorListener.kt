/*
 * Bridges animator callbacks to a suspended coroutine, resuming it with true on end or on cancel,
 * whichever comes first.
 */
package com.huawei.ixbeto.sheetuikit.mask.animator

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ContinuationAnimatorListener(private val continuation: CancellableContinuation<Boolean>) :
    Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // cancel() also reports an end, so resume only once
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // The isActive check also skips resuming after the waiting coroutine was already
        // cancelled, for example by a timeout.
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }

    override fun onAnimationStart(animation: Animator) {}
}
