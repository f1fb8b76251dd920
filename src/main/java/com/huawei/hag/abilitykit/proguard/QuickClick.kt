@file:JvmName("QuickClick")

package com.huawei.hag.abilitykit.proguard

import android.os.SystemClock
import android.view.View

/** A second click within this time of the last one handled on the same view is ignored. */
private const val QUICK_CLICK_INTERVAL_MS = 500L

/**
 * Sets [listener] as the view's click listener, dropping the clicks that follow a handled one
 * within [QUICK_CLICK_INTERVAL_MS] (a double tap opens one page, not two).
 */
fun View.setOnClickAndInterceptQuickClick(listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= QUICK_CLICK_INTERVAL_MS) {
            lastClickTime = now
            listener(view)
        }
    }
}
