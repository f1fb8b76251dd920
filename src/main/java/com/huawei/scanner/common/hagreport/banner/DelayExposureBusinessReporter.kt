/*
 * Debounces banner reports by delaying each one and cancelling the one still waiting when a new
 * call arrives. Each call launches a job on the injected work scope. That job waits
 * DELAY_REPORT_MS and then passes the same arguments to the wrapped reporter in a separate
 * coroutine. The caller is never made to wait.
 */
package com.huawei.scanner.common.hagreport.banner

import android.content.Context
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * 延迟曝光上报，新的上报会取消尚未执行的上报
 */
class DelayExposureBusinessReporter(val reporter: BusinessReporter) : BusinessReporter, KoinComponent {
    companion object {
        private const val TAG = "DelayExposureBusinessReporter"

        const val DELAY_REPORT_MS = 1000L
    }

    private val workScope: CoroutineScope
            by inject(named("Coroutine_Scope_Work"))

    private var delayReportJob: Job? = null

    override suspend fun report(context: Context, actionType: String, data: BannerReportData) : Int? {
        // Only the last of calls less than 1000 ms apart is forwarded. For example, calls at 0 and
        // 400 ms forward only the second one, at about 1400 ms.
        delayReportJob?.cancel()
        delayReportJob = workScope.launch {
            Logger.info(TAG, "report, go on")
            delay(DELAY_REPORT_MS)

            // After the delay, the forward runs as its own coroutine on workScope rather than as a
            // child of the job. A later cancel therefore no longer stops it.
            workScope.launch {
                reporter.report(context, actionType, data)
            }
        }

        // Returns 0 at once, never the wrapped reporter's result.
        return 0
    }
}
