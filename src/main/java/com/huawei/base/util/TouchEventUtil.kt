package com.huawei.base.util

import android.content.Context
import android.view.ViewConfiguration
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object TouchEventUtil : KoinComponent {

    /**
     * Resolved from Koin on first access, so Koin must already be started by then.
     */
    private val context: Context by lazy { get() }

    /**
     * A touch is a click when it went up within the touch slop of where it went down.
     */
    fun isClickEventValid(downX: Float, downY: Float, upX: Float, upY: Float): Boolean {
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        return abs(upX - downX) <= slop && abs(upY - downY) <= slop
    }
}
