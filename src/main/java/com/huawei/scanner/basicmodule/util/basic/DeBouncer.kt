/*
 * Keeps only the latest action of a burst: each debounce call cancels the pending job and launches
 * a new one that waits waitMs, then runs the action.
 */
package com.huawei.scanner.basicmodule.util.basic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 防抖：取消上一次未执行的动作，等待waitMs后执行最新的动作
 *
 */
class DeBouncer(
    private val waitMs: Long,
    private val coroutineScope: CoroutineScope
) {
    private var lastJob: Job? = null

    fun debounce(action: () -> Unit) {
        lastJob?.cancel()
        lastJob = coroutineScope.launch {
            delay(waitMs)
            action.invoke()
        }
    }
}
