package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Reports the clicks on share-code products.
 */
object ClickEventReporter {
    fun report(event: ClickEvent) {
        Logger.info("ClickEventReporter", "$event")
    }
}
