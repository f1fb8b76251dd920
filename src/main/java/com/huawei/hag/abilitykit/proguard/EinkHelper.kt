package com.huawei.hag.abilitykit.proguard

/**
 * The state the Favorites cloud sync asks before it syncs (CloudSyncControllerImpl,
 * CloudSyncProvider): the network, and the sync itself.
 */
interface EinkHelper {
    fun isAvailable(): Boolean

    fun isSyncAvailable(): Boolean
}
