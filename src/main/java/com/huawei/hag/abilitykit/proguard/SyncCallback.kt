package com.huawei.hag.abilitykit.proguard

/**
 * Told how each step of a cloud sync ended (what a caller of SyncSettings.doCloudSync hands on to
 * the SyncScheduler, and what the SDK's adapter reports to).
 */
interface SyncCallback {
    fun onFinish(cloudSyncResult: CloudSyncResult)
}
