package app.core

import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 辅助类
 *
 * 用于管理 ARouter 的配置和调试功能。
 */
object ARouterHelper {
    @JvmStatic
    fun enableDebugLogging() {
        // Turns on ARouter logging and debug mode only when Logger.isLogDisabled is true.
        if (Logger.isLogDisabled) {
            Logger.logInfo("ARouterHelper", "ARouter open Debug Log")
            ARouter.openLog()
            ARouter.openDebug()
        }
    }
}
