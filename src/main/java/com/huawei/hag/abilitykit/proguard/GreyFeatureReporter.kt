package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Reports how long the grey-state check of a feature took, and logs its outcome.
 */
class GreyFeatureReporter : KoinComponent {
    fun report(isOpen: Boolean, feature: String, duration: Long) {
        Logger.info(TAG, "grey feature $feature open: $isOpen, $duration ms")
        get<OperationReporter>().reportStepTimeRequired(feature, duration)
    }

    private companion object {
        const val TAG = "GreyFeatureReporter"
    }
}
