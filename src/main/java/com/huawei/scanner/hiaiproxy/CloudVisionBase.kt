/*
 * Implements the vision-engine lifecycle without binding any engine. init reports the connection
 * as established at once, and destroy only logs.
 */
package com.huawei.scanner.hiaiproxy

import android.content.Context
import app.log.Logger
import com.huawei.hiai.vision.common.ConnectionCallback

/**
 * 云侧AI引擎能力初始化
 *
 */
class CloudVisionBase : HiAiVisionBase {
    companion object {
        private const val TAG = "CloudVisionBase"
    }

    override fun init(context: Context, connectionCallback: ConnectionCallback) {
        // The callback fires before logging, so callers continue as if already connected.
        connectionCallback.onServiceConnect()
        Logger.logInfo(TAG, "init")
    }

    override fun destroy() {
        Logger.logInfo(TAG, "destroy")
    }
}
