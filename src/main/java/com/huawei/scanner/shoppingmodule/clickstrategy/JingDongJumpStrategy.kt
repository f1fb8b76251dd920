/*
 * Jump strategy singleton whose jump ignores both the bean and the activity and only logs an
 * error, so no page is opened for requests routed here.
 */
package com.huawei.scanner.shoppingmodule.clickstrategy

import android.app.Activity

import com.huawei.common.jumpstrategy.BaseJumpStrategy
import com.huawei.common.jumpstrategy.JumpStrategyBean

import app.log.Logger

import org.koin.core.component.KoinComponent

object JingDongJumpStrategy : BaseJumpStrategy, KoinComponent {

    private const val TAG = "JingDongJumpStrategy"

    override fun jump(jumpStrategyBean: JumpStrategyBean, activity: Activity) {
        Logger.error(TAG, "oversea version, do nothing")
    }
}
