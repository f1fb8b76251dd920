package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The soft keyboard of a screen.
 */
object KeyboardUtils {
    /**
     * Hides the soft keyboard shown for the view's window; does nothing without an activity.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity?, view: View) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
