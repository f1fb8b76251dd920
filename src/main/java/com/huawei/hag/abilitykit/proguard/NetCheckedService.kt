package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.FragmentActivity

/**
 * A service of the shortcut bar: it prepares its data, says whether it shows on this screen, and
 * hands the action that a tap on it runs (checked against the network first where it needs one).
 */
interface NetCheckedService {
    fun getTitle(): String

    fun getIconRes(): Int

    fun getServiceName(): String

    fun isSupported(): Boolean

    fun isNeedCheckNetwork(): Boolean

    fun startService(): (FragmentActivity) -> Unit

    suspend fun prepareData()

    suspend fun checkValid(): Boolean

    suspend fun cleanup()
}
