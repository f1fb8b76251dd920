package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * Whether flight number chips can be offered: their query opens the flight app's HarmonyOS ability
 * (installed on demand), which only HarmonyOS has.
 */
object FlightSupport {
    fun isEnabled(): Boolean = OsInfoUtil.isHmOs()
}
