/*
 * Suspends until a view has been laid out with a non-zero size and returns its width and height,
 * or null after one second. A global layout listener resumes the coroutine. A lifecycle observer
 * drops that listener when the owner is destroyed. Both are unregistered on success or
 * cancellation.
 */
package com.huawei.scanner.basicmodule.util.extended

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.log.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Milliseconds to wait before giving up and returning null.
 */
private const val TIME_OUT = 1000L

/**
 * View.getMeasuredHeight时是可能获取不到数值的,需要getViewTreeObserver监听view树变化来获取
 *  重要: 若本方法被主动执行,Activity需释放此方法对象防止Observer残留,
 *  ViewTree树具有特殊性, 不会随着Activity的销毁而释放Observer
 *
 * @param view        View
 * @param lifecycleOwner Fragment/Activity
 * @return Pair<Int, Int>?
 */
suspend fun View.getViewSizeFromViewTree(lifecycleOwner: LifecycleOwner): Pair<Int, Int>? {
    val view: View = this@getViewSizeFromViewTree
    // Stays null unless the listener resumes before the timeout.
    var data: Pair<Int, Int>? = null
    try {
        withTimeout(TIME_OUT) {
            data = suspendCancellableCoroutine {
                // Declared first so that the layout listener, built before the lifecycle observer
                // exists, can still unregister it.
                var lifecycleObserver: DefaultLifecycleObserver? = null
                val viewTreeObserverListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A layout pass that leaves either side at 0, such as 300x0, is skipped
                        // and the listener keeps waiting.
                        if (view.width > 0 && view.height > 0) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            lifecycleObserver?.let { observer ->
                                lifecycleOwner.lifecycle.removeObserver(observer)
                            }
                            it.resumeWith(Result.success(Pair(view.width, view.height)))
                        }
                    }
                }
                val lifecycleEventObserver = object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        // Only the layout listener is removed here, so the coroutine stays
                        // suspended until the timeout ends it.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(viewTreeObserverListener)
                    }
                }
                lifecycleObserver = lifecycleEventObserver
                lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
                view.viewTreeObserver.addOnGlobalLayoutListener(viewTreeObserverListener)
                // Runs when withTimeout cancels this block and clears both registrations.
                it.invokeOnCancellation {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(viewTreeObserverListener)
                    lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        // Only the timeout is caught; any other cancellation propagates to the caller.
        Logger.logInfo("suspendCoroutineWithTimeout", "suspendCoroutineWithTimeout timeout")
    }
    return data
}
