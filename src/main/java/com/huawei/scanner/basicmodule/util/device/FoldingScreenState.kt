/*
 * Holds one flag marking whether only a configuration change occurred, injected as a singleton so
 * all holders share it; each read of the flag is logged.
 */
package com.huawei.scanner.basicmodule.util.device

import app.log.Logger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 折叠屏状态
 */
@Singleton
class FoldingScreenState @Inject constructor() {
    private val TAG = "FoldingScreenState"

    /**
     * 只有configuration发生变化
     */
    var isJustConfigurationChanged: Boolean = false
        get() {
            Logger.logInfo(TAG, "isJustConfigurationChanged:$field")
            return field
        }


}
