package com.huawei.hag.abilitykit.proguard

/**
 * Reports which tab, the normal or the shopping one, a double-checked result went to.
 */
interface DoubleCheckReporter {
    fun reportNormalTab()

    fun reportShoppingTab()
}
