package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * Turns the share-code (command) recommendation on or off: the share-code bubble handler shows its
 * bubble only while this flag is on.
 */
class RecommendHelper {
    fun updateSwitchState(enabled: Boolean) {
        PreferenceUtil.writeBoolean("command_direct_recommend", enabled)
    }
}
