/*
 * Sends float banner exposure and use events to the injected BusinessReporter without making
 * callers wait. Both public methods log and then call report with a fixed action type. report
 * starts a coroutine on the injected work scope and passes the application context from
 * BaseAppUtil. The reporter's Int? result is dropped.
 */
package com.huawei.scanner.common.hagreport.banner

import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 悬浮球Banner区域的业务日志处理类
 */
class FloatBannerBusinessReporter : KoinComponent {
    companion object {
        private const val TAG = "FloatBannerBusinessReporter"
    }

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val businessReporter: BusinessReporter by inject()

    fun reportExposure(triggerPosition: String, bannerReportData: BannerReportData) {
        Logger.info(TAG, "float banner reportExposure")
        // "EXPOSURE" and "USE" are the exact strings that SwitchBusinessReporter routes on.
        report("EXPOSURE", triggerPosition, bannerReportData)
    }

    fun reportUse(triggerPosition: String, bannerReportData: BannerReportData) {
        Logger.info(TAG, "float banner reportUse")
        report("USE", triggerPosition, bannerReportData)
    }

    /**
     * Returns before the report runs, so reports that follow each other may finish in any order.
     */
    private fun report(actionType: String, triggerPosition: String, bannerReportData: BannerReportData) {
        workScope.launch {
            businessReporter.report(BaseAppUtil.getContext(), actionType, bannerReportData)
        }
    }
}
