package com.huawei.hag.abilitykit.proguard

/**
 * The items of a parsed JSON list as text.
 */
object ListConcatenator {
    fun toStringList(list: List<*>): List<String> = list.mapNotNull { it?.toString() }
}
