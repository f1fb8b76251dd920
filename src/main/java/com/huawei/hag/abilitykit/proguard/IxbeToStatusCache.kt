package com.huawei.hag.abilitykit.proguard

/**
 * IxbeTo's on/off state as last set on the settings screen, kept in memory.
 */
object IxbeToStatusCache {
    @Volatile
    var isEnabled: Boolean = true
        private set

    fun update(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }
}
