package com.huawei.hag.abilitykit.proguard

/**
 * Checks the app store for an update of this app and offers it once the page is ready.
 */
interface UpdateChecker {
    fun isUpdateDialogShown(): Boolean

    fun setUpdateDialogShown(shown: Boolean)

    fun setReadyForUpdate(ready: Boolean)

    fun checkUpdate()

    fun releaseCallBack()
}
