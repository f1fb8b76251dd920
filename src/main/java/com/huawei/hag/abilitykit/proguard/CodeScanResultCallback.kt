package com.huawei.hag.abilitykit.proguard

/**
 * What CodeInfoProcess tells the waiting screen about a code scan sent to the scanner service.
 */
interface CodeScanResultCallback {
    fun onResult(type: String?, toast: String?)

    fun onTimeout()

    fun onResultIntentReady()

    fun onScanFinished()
}
