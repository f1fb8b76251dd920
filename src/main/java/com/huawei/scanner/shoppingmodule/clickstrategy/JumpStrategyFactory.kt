/*
 * Chooses the jump strategy for a shopping click by exact package-name match: the one hardcoded
 * package gets the logging-only strategy, and every other package gets NormalJumpStrategy.
 */
package com.huawei.scanner.shoppingmodule.clickstrategy

import com.huawei.common.jumpstrategy.BaseJumpStrategy
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.NormalJumpStrategy

import kotlin.jvm.JvmStatic

/**
 * 根据包名创建购物跳转策略。
 *
 */
object JumpStrategyFactory {
    @JvmStatic
    fun createShopJumpStrategy(jumpStrategyBean: JumpStrategyBean) : BaseJumpStrategy {
        if (jumpStrategyBean.packageName == "com.jingdong.app.mall") {
            return JingDongJumpStrategy
        }

        return NormalJumpStrategy
    }
}
