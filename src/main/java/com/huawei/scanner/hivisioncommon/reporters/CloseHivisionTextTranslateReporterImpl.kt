/*
 * Implements the close-text-translate reporter with an empty method, so the exit time passed in is
 * not recorded.
 */
package com.huawei.scanner.hivisioncommon.reporters

import com.huawei.scanner.basicmodule.report.CloseTextTranslateReporter
import org.koin.core.component.KoinComponent

class CloseHivisionTextTranslateReporterImpl : CloseTextTranslateReporter, KoinComponent {
    override fun reportExitIxbeto(time: Long) {}
}
