package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.FragmentActivity

/**
 * A prepared shortcut of the shortcut bar: what the bar shows for it and the action a tap runs.
 */
data class ServiceInfo(
    val title: String,
    val iconResId: Int,
    val serviceName: String,
    val startAction: (FragmentActivity) -> Unit,
    val isSupported: Boolean
) {
    var isDisposed: Boolean = false
}
