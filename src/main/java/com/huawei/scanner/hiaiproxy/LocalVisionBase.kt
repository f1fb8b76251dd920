/*
 * Passes engine setup and teardown straight to the HiAI VisionBase library and logs before each
 * call. The caller's connection callback goes to VisionBase.init unchanged.
 */
package com.huawei.scanner.hiaiproxy

import android.content.Context
import app.log.Logger
import com.huawei.hiai.vision.common.ConnectionCallback
import com.huawei.hiai.vision.common.VisionBase

/**
 * 本地AI引擎能力初始化
 *
 */
class LocalVisionBase : HiAiVisionBase {
    companion object {
        private const val TAG = "LocalVisionBase"
    }

    override fun init(context: Context, connectionCallback: ConnectionCallback) {
        Logger.logInfo(TAG, "init")
        VisionBase.init(context, connectionCallback)
    }

    override fun destroy() {
        Logger.logInfo(TAG, "destroy")
        VisionBase.destroy()
    }
}
