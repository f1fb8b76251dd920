package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * Moves the focus to a view.
 */
object ViewFocusHelper {
    fun requestFocus(view: View) {
        view.isFocusable = true
        view.requestFocus()
    }
}
