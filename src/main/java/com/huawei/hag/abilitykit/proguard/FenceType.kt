package com.huawei.hag.abilitykit.proguard

/**
 * The fence (scene) type written in reports.
 */
enum class FenceType(private val type: String) {
    DEFAULT("default");

    fun fenceType(): String = type
}
