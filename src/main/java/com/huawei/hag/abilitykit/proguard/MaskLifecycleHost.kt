package com.huawei.hag.abilitykit.proguard

/**
 * A mask page told when it is entered and when the back key leaves it.
 */
interface MaskLifecycleHost {
    suspend fun enterMask()

    suspend fun handleBackPressed()
}
