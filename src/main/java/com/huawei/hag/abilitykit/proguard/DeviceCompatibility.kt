package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Whether this kind of device is left out of the privacy protection: the device types that the
 * ability kit restricts (ro.build.characteristics, e.g. "car").
 */
object DeviceCompatibility {
    @JvmStatic
    fun isBlocked(context: Context): Boolean =
        SupportedDeviceTypes.RESTRICTED_DEVICE_TYPES.contains(AbilityUtils.getBuildCharacteristics())
}
