package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * Whether the express recommendation's data is there: the parcel rules that the express data
 * updater stores.
 */
class CaDataStatus {
    fun isReady(): Boolean = PreferenceUtil.readString("express_pattern_rule", "").isNotEmpty()
}
