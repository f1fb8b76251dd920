package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil

/**
 * Whether schedule creation can work on this device: a calendar app (the system's or the vendor's) is enabled.
 */
object FeatureSupportUtil {
    fun isSupportFeature(): Boolean {
        val context = BaseAppUtil.getContext() ?: return false
        return PackageManagerUtil.isAppEnable(context, "com.android.calendar") ||
                PackageManagerUtil.isAppEnable(context, "com.huawei.calendar")
    }
}
