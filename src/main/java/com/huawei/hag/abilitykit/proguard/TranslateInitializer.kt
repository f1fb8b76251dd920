package com.huawei.hag.abilitykit.proguard

import android.app.Application
import app.log.Logger

/**
 * Starts the scroll translation of a screen: its page counts begin anew.
 */
object TranslateInitializer {
    @JvmStatic
    fun init(application: Application) {
        Logger.info("TranslateInitializer", "init ${application.packageName}")
        TranslateStatistics.getInstance().reset()
    }
}
