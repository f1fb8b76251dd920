package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * A footer bar of actions (CustomActionAreaView): its root view, and the bar that holds the actions.
 */
interface CustomActionView {
    fun getView(): View

    fun getContent(): View
}
