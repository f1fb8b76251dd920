package com.huawei.scanner.hivisioncommon.camera

import android.hardware.camera2.TotalCaptureResult

/**
 * Session捕捉结果监听器
 *
 */
interface ISessionCaptureListener {
    /**
     * session捕捉回调
     *
     * @param result 结果
     */
    fun onSessionCapture(result: TotalCaptureResult?)
}
