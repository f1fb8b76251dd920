package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.huawei.scanner.basicmodule.util.report.OperationReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Reports the outcome of the share-code product and rule requests to the operation report.
 */
class CaInfoHolder : KoinComponent {
    fun reportResult(isSuccess: Boolean) {
        Logger.info(TAG, "product request success: $isSuccess")
        if (!isSuccess) {
            get<OperationReporter>().reportHttpOrSdkErrorCode(REPORT_TYPE, REQUEST_FAILED)
        }
    }

    fun reportRuleValidity(isTklRuleValid: Boolean, isHotWordsRuleValid: Boolean) {
        Logger.info(TAG, "rules valid: share code $isTklRuleValid, hot words $isHotWordsRuleValid")
        if (!isTklRuleValid || !isHotWordsRuleValid) {
            get<OperationReporter>().reportHttpOrSdkErrorCode(REPORT_TYPE, RULE_INVALID)
        }
    }

    private companion object {
        const val TAG = "CaInfoHolder"
        const val REPORT_TYPE = "taokouling"
        const val REQUEST_FAILED = "request_failed"
        const val RULE_INVALID = "rule_invalid"
    }
}
