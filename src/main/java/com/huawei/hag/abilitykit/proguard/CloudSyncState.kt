package com.huawei.hag.abilitykit.proguard

/**
 * The cloud sync state that CloudSyncHelper reads: whether the cloud supports the Read later data
 * (available) and whether its sync switch is on (opened).
 */
class CloudSyncState(private val available: Boolean, private val opened: Boolean) {
    fun isAvailable(): Boolean = available

    fun isOpened(): Boolean = opened
}
