package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * The record of each digest saved (the saving app, its category, and whether the user saved it
 * first-hand, "1", or again from the detail screen, "2"): written to the log.
 */
class DigestCache {
    fun record(source: String, category: String, type: String) {
        Logger.info("DigestCache", "digest saved from $source category=$category type=$type")
    }
}
