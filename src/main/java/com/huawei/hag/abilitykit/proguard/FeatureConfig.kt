package com.huawei.hag.abilitykit.proguard

import com.huawei.android.os.SystemPropertiesEx

/**
 * Whether the device's EMUI SDK level (ro.build.hw_emui_api_level, as BuildEx reads it) is at
 * least the one a feature needs.
 */
class FeatureConfig {
    fun isSupportedVersion(version: Int): Boolean =
        SystemPropertiesEx.getInt("ro.build.hw_emui_api_level", 0) >= version
}
