package com.huawei.hag.abilitykit.proguard

/**
 * Starts and cancels the cloud sync of the saved digests (CloudSyncControllerImpl), and takes the
 * ends of its steps.
 */
interface SyncScheduler {
    fun onStartSync(finishListener: SyncCallback?)
    fun onCancelListener()
    fun sendEndSync(code: Int)
    fun onEndSync(cloudSyncResult: CloudSyncResult)
}
