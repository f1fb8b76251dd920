package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * Sends the ability events of the promotion cards to the log of events.
 */
object EventSender {
    fun send(event: ReportEvent) {
        Logger.info("EventSender", "event: $event")
    }
}
