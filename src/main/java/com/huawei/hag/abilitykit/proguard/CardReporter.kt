package com.huawei.hag.abilitykit.proguard

import app.log.Logger

/**
 * What a yellow-page card shows when it is opened: the entry's page in the phone's yellow-page
 * service, which this device lacks, so nothing opens.
 */
class CardReporter {
    companion object {
        @JvmStatic
        fun reportYellowPage(ypid: String?, source: String?): Boolean {
            Logger.info("CardReporter", "no yellow-page service for $ypid")
            return false
        }
    }
}
