package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.huawei.uikit.hwbutton.widget.HwButton

/**
 * The feedback screen's page titles (function abnormal, suggestion, complaint): the chosen one is
 * shown selected, the others not.
 */
class Reporter(activity: Activity, private val titles: List<HwButton>) {
    fun selectTitle(selected: HwButton) {
        titles.forEach { it.isSelected = it == selected }
    }
}
