package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Records how schedule creation was triggered ("SCREENSHOT" ...).
 */
object TriggerTypeRecorder {
    var recorded: String = ""
        private set

    fun setTriggerType(type: String) {
        Logger.info("TriggerTypeRecorder", "trigger type $type")
        recorded = type
    }
}
