package com.huawei.hag.abilitykit.proguard

/**
 * Starts and cancels the cloud sync of the saved digests.
 */
interface SyncScheduler {
    fun startSync(callback: SyncCallback? = null)

    fun cancelSync()
}
