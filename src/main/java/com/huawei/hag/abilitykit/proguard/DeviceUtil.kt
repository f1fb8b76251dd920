package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * The device's style: the new (HarmonyOS) style takes its own layouts.
 */
object DeviceUtil {
    fun isNewStyleDevice(): Boolean = OsInfoUtil.isHmOs()
}
