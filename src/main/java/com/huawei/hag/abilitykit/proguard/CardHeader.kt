package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * The header part of a native card: its title row.
 */
interface CardHeader {
    fun getView(): View
}
