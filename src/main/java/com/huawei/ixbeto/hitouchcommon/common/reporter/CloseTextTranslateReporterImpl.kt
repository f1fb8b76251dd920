/*
 * Serves the close-text-translate reporting interface by forwarding the kept timestamp to the
 * Koin-provided launch/exit reporter, always tagged with that reporter's SOURCE_TAB.
 */
package com.huawei.ixbeto.hitouchcommon.common.reporter

import com.huawei.scanner.basicmodule.report.CloseTextTranslateReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CloseTextTranslateReporterImpl: CloseTextTranslateReporter, KoinComponent {
    /**
     * Resolved from Koin on first use, so the module providing it must be loaded before the first
     * report.
     */
    private val ixbetoLaunchAndExitReporter: IxbetoLaunchAndExitReporter by lazy {
        get()
    }

    override fun reportExitIxbeto(keepTimeStamp: Long) {
        ixbetoLaunchAndExitReporter.reportExitIxbeto(keepTimeStamp, ixbetoLaunchAndExitReporter.SOURCE_TAB)
    }
}
