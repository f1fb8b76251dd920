package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView

/**
 * Writes the service card events to the log.
 */
class FaCardReporterImpl : FaCardReporter {
    override fun report(stage: String, code: Int, sessionId: String) {
        Logger.info(TAG, "stage: $stage, code: $code, session: $sessionId")
    }

    override fun reportClick(view: AbilityKitCardView, source: String) {
        Logger.info(TAG, "click: ${view.abilityId} (${view.bundleName}), source: $source")
    }

    private companion object {
        const val TAG = "FaCardReporter"
    }
}
