package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The report that the Read later introduction was opened from its card in the list: written to
 * the log.
 */
class IntroductionLauncher {
    fun launch() {
        Logger.info("IntroductionLauncher", "introduction opened from the read later list")
    }
}
