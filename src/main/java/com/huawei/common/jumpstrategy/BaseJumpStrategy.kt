package com.huawei.common.jumpstrategy

import android.app.Activity

/**
 * BaseJumpStrategy is the base interface of the jumping strategy
 */
interface BaseJumpStrategy {
    /**
     *  This method acts as an entry point to the strategy.
     */
    fun jump(jumpStrategyBean: JumpStrategyBean, activity: Activity)
}
