package com.huawei.hag.abilitykit.proguard

/**
 * The time of the last outside call that starts the app (the scanner app's binder), one for the app.
 */
class ServiceFastAttackProtector {
    @Volatile
    private var lastCallTime = 0L

    fun recordCallTime(time: Long) {
        lastCallTime = time
    }
}
