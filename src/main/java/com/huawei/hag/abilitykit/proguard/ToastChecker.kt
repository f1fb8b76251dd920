package com.huawei.hag.abilitykit.proguard

/**
 * When the Read later list shows its cloud tips (ToastCheckHelper): the tip to turn on cloud sync
 * and the tip that the cloud storage is full, each at most once a week or two.
 */
interface ToastChecker {
    fun shouldAddDesktopShortCutShow(): Boolean

    fun shouldStartCloudStorageNotEnoughViewShow(): Boolean
}
