package com.huawei.hag.abilitykit.proguard

/**
 * Splits a bubble's "{package/activity}" into the package and the activity.
 */
object PackageActivityParser {
    fun split(packageAndActivityName: String): List<String> =
        packageAndActivityName.removePrefix("{").removeSuffix("}").split("/")
}
