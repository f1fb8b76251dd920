package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Whether this device is exempt from the screenshot privacy check; no setting exempts it.
 */
object WhiteListChecker {
    fun isInWhiteList(context: Context): Boolean = false
}
