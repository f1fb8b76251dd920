package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * Whether the share-code recommendation's data is there: the share-code data updater has
 * registered its fence once, which it records under the switch's key.
 */
class CaDataChecker {
    fun isCaDataReady(): Boolean = PreferenceUtil.isContainKey("command_direct_recommend")
}
