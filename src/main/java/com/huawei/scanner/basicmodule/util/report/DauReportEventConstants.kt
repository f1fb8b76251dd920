package com.huawei.scanner.basicmodule.util.report

/**
 * Numeric event ids for launching and exiting ixbeto, passed as report ids.
 */
object DauReportEventConstants {
    const val LAUNCH_IXBETO = 1
    const val EXIT_IXBETO = 3
}
