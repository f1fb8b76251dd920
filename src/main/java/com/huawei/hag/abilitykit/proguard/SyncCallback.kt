package com.huawei.hag.abilitykit.proguard

/**
 * What a caller of SyncSettings.doCloudSync hands on to the SyncScheduler with a sync it starts.
 */
interface SyncCallback
