package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The content part of a native card.
 */
interface CardContent {
    fun getView(): View
}
