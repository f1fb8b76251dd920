/*
 * Hook run when the fusion switch state changes; context may be null.
 */
package com.huawei.scanner.basicmodule.fusion

import android.content.Context

/**
 * 用于处理灵感视觉融合开关状态变更时所做的事情
 */
interface FusionSwitchStatusProcessingUpdater {
    fun switchStatusProcessing(context: Context?)
}
