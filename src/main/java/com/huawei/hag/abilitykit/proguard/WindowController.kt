package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * Puts a view in a window over the screen and lays it out.
 */
interface WindowController {
    fun showWindow(view: View)

    fun updateWindowWidth()

    fun updateClickAbleStateToTrue()

    fun updateClickAbleStateToFalse()

    fun removeWindow()

    fun moveToBottom()

    fun moveToTop()
}
