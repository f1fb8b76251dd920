package com.huawei.hag.abilitykit.proguard

import android.os.SystemClock
import android.view.View

/**
 * A click listener that takes one tap at a time: a click that comes within [minInterval] ms of the
 * last one taken is dropped.
 */
abstract class GestureTapListener(private val minInterval: Long = DEFAULT_INTERVAL) : View.OnClickListener {
    private var lastTapTime = 0L

    abstract fun onSingleTap()

    override fun onClick(view: View?) {
        val now = SystemClock.elapsedRealtime()
        if (lastTapTime != 0L && now - lastTapTime < minInterval) {
            return
        }
        lastTapTime = now
        onSingleTap()
    }

    companion object {
        private const val DEFAULT_INTERVAL = 500L
    }
}
