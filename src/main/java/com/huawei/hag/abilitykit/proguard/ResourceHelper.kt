package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Notes that the copied text of a bubble feature (taokouling, express) passed its checks.
 */
class ResourceHelper {
    fun reportCommand(feature: String) {
        Logger.info("ResourceHelper", "command checked: $feature")
    }
}
