package com.huawei.hag.abilitykit.proguard

import android.view.View
import android.view.WindowManager

/**
 * Moves a float window up (open) or down (closed).
 */
interface WindowAnimation {
    fun openWindow(layoutParams: WindowManager.LayoutParams?, windowManager: WindowManager?, floatingView: View?)

    fun closeWindow(layoutParams: WindowManager.LayoutParams?, windowManager: WindowManager?, floatingView: View?)

    fun removeListenerAndStop()
}
