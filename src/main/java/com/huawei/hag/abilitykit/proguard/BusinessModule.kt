package com.huawei.hag.abilitykit.proguard

/**
 * The business module that the screen shown last belongs to ("ixbeto" for the e-ink start screen).
 */
object BusinessModule {
    @Volatile
    private var current: String = ""

    @JvmStatic
    fun setCurrent(module: String) {
        current = module
    }
}
