package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The cloud sync of Favorites / Read later (CloudSyncHelper): whether the device and its cloud app
 * support it, its state, and starting or cancelling a sync.
 */
interface SyncSettings {
    fun doCloudSync(callback: SyncCallback?)

    fun goToHiCloudGuideActivity(context: Context)

    fun onCancelSync()

    fun isCloudSyncSupported(): Boolean

    fun getCloudSyncState(): CloudSyncState
}
