package com.huawei.hag.abilitykit.proguard

import android.content.Context
import java.io.File

/**
 * Drops the files the cloud sync left on this device.
 */
object SyncDataCleaner {
    fun clearLocalData(context: Context) {
        File(SyncPathManager.getSyncDirPath(context)).deleteRecursively()
    }
}
