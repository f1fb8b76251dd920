package com.huawei.hag.abilitykit.proguard

/**
 * The usage reports of the result sheet.
 */
interface BigDataReporter {
    fun reportActionClick(action: String, position: Int, source: String)
}
