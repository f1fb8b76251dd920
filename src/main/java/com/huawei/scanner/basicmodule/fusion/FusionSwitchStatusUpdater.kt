package com.huawei.scanner.basicmodule.fusion

/**
 * 灵感视觉融合开关变更时，外部的通知感知接口
 */
interface FusionSwitchStatusUpdater {

    /**
     * 刷新一遍所有相关融合开关的状态
     */
    fun refreshAllSwitchStatus()

    /**
     * 缓存融合开关的status
     */
    fun cachOldLocalFusionStatus()
}
