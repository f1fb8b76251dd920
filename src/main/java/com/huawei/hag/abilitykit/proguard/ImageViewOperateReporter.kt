package com.huawei.hag.abilitykit.proguard

/**
 * Counts the picture operations that were reported, for the session summary.
 */
object ImageViewOperateReporter {
    @Volatile
    var reportedCount = 0
        private set

    fun onOperateReported() {
        reportedCount++
    }
}
