/*
 * Turns bursts of view-tree scroll and global-layout callbacks into start and end notifications.
 * The first event after a quiet period reports a start, and every event restarts a 100 ms wait
 * that reports the end. Scroll and layout each keep their own pending job field, so the two bursts
 * are tracked independently. Jobs run in the scope passed in, or else in one resolved from Koin,
 * and the listener is read through a WeakReference created on first use.
 */
package com.huawei.base.ui.observer

import android.view.ViewTreeObserver
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference

class ViewTreeStateObserver(
    private val stateChangedListener: StateChangedListener,
    private val scope: CoroutineScope? = null
) : ViewTreeObserver.OnScrollChangedListener,
    ViewTreeObserver.OnGlobalLayoutListener, KoinComponent {
    interface StateChangedListener {
        fun onScrollEnd() {}
        fun onGlobalStart() {}
        fun onGlobalEnd() {}
        fun onScrollStart() {}
    }

    /**
     * Resolved from Koin at construction time, even when a scope is passed in; it is only used if
     * no scope was given.
     */
    private val uiScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    /**
     * Non-null while a scroll-end wait is pending; being null is what makes the next
     * onScrollChanged report a start.
     */
    private var scrollEndJob: Job? = null
    private var globalEndJob: Job? = null
    private lateinit var weakReferenceListener: WeakReference<StateChangedListener>

    /**
     * If not cancelled within 100 ms, reports the end and clears the field, so the next layout
     * counts as a new start; a cancel during the delay skips both steps.
     */
    fun launchGlobalEndDelay(): Job = getActiveScope().launch {
        delay(100)
        Logger.logInfo(TAG, "onGlobalEnd")
        getOrCreateWeakListener().get()?.onGlobalEnd()
        globalEndJob = null
    }

    fun launchScrollEndDelay(): Job = getActiveScope().launch {
        delay(100)
        Logger.logInfo(TAG, "onScrollEnd")
        getOrCreateWeakListener().get()?.onScrollEnd()
        scrollEndJob = null
    }

    fun getActiveScope(): CoroutineScope = scope ?: uiScope

    /**
     * @return The weak reference to the listener, created on first use.
     */
    fun getOrCreateWeakListener(): WeakReference<StateChangedListener> {
        if (!this::weakReferenceListener.isInitialized) {
            weakReferenceListener = WeakReference(stateChangedListener)
        }
        return weakReferenceListener
    }

    /**
     * Called when the global layout is changed.
     * Notifies the global start on the first change and debounces the global end.
     */
    override fun onGlobalLayout() {
        Logger.logInfo(TAG, "onGlobalLayout")
        val scrollEndJobValue = globalEndJob
        if (scrollEndJobValue == null) {
            Logger.logInfo(TAG, "onScrollStart")
            getOrCreateWeakListener().get()?.onGlobalStart()
        } else {
            scrollEndJobValue.cancel()
        }
        globalEndJob = launchGlobalEndDelay()
    }

    /**
     * A callback method that is called when the scroll position of a view is changed
     */
    override fun onScrollChanged() {
        Logger.logInfo(TAG, "onScrollChanged")
        // Example: events at 0 ms and 60 ms give onScrollStart at 0; the job from 0 is cancelled
        // at 60, and onScrollEnd fires at about 160 ms.
        val scrollEndJobValue = scrollEndJob
        if (scrollEndJobValue == null) {
            Logger.logInfo(TAG, "onScrollStart")
            getOrCreateWeakListener().get()?.onScrollStart()
        } else {
            scrollEndJobValue.cancel()
        }
        // The old job is cancelled before the field is overwritten, so at most one end wait is
        // active.
        scrollEndJob = launchScrollEndDelay()
    }

    companion object {
        private const val TAG = "ViewTreeStateObserver"
    }
}
