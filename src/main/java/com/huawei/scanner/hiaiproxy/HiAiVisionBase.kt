package com.huawei.scanner.hiaiproxy

import android.content.Context
import com.huawei.hiai.vision.common.ConnectionCallback

/**
 * VisionBase接口
 *
 */
interface HiAiVisionBase {
    /**
     * 引擎初始化
     *
     * @param context 上下文
     * @param connectionCallback 连接回调
     */
    fun init(context: Context, connectionCallback: ConnectionCallback)

    /**
     * 引擎去初始化
     *
     */
    fun destroy()
}
