package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The action part of a native card: the row of buttons under its content.
 */
interface CardAction {
    fun getView(): View
}
