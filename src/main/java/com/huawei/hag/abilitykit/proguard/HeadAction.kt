package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * An action shown in a card's header; null when it has no view to show.
 */
interface HeadAction {
    fun getView(): View?
}
