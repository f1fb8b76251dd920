package com.huawei.scanner.basicmodule.report

/**
 * Reports that the text translation screen closed, with how long it was kept open.
 */
interface CloseTextTranslateReporter {
    fun reportExitIxbeto(keepTimeStamp: Long)
}
