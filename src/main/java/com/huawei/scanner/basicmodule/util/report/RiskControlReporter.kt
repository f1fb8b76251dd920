/*
 * Logs and then reports one fixed point id through BasicReporterUtil.reportCommon each time report
 * is called with a context.
 */
package com.huawei.scanner.basicmodule.util.report

import android.content.Context

import app.log.Logger

import org.koin.core.component.KoinComponent

/**
 * 风控透传埋点上报类
 *
 */
class RiskControlReporter : KoinComponent {

    companion object {
        private const val TAG = "RiskControlReporter"

        /** 界面跳转到三方页面提示的点位 */
        private const val JUMP_TO_THE_DOT_ID_THAT_APPEARS_IN_THE_THREE_PARTY_PROMPT = 810
    }

    /**
     * Each call sends one event; this method does not deduplicate repeated calls.
     */
    fun report(context: Context) {
        Logger.d(TAG, "jump to the dot id that appears in the three party prompt")
        BasicReporterUtil.reportCommon(context, JUMP_TO_THE_DOT_ID_THAT_APPEARS_IN_THE_THREE_PARTY_PROMPT)
    }
}
