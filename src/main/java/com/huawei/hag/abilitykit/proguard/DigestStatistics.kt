package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The report of each digest collected: written to the log.
 */
object DigestStatistics {
    fun report(type: Int, count: Int, uniqueId: String) {
        Logger.info("DigestStatistics", "digest collected type=$type count=$count id=$uniqueId")
    }
}
