package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.ixbeto.digestmodule.db.DigestDatabase

/**
 * Drops a saved digest whose content can't be read any more.
 */
object DigestManager {
    fun removeEntity(uniqueId: String) {
        val removed = DigestDatabase.getDigestDao().deleteByUniqueId(uniqueId)
        Logger.info("DigestManager", "remove digest: $removed")
    }
}
