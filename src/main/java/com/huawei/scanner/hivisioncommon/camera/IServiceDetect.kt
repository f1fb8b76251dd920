package com.huawei.scanner.hivisioncommon.camera

import android.hardware.camera2.CameraDevice
import android.view.Surface

/**
 * 相机与服务联动监听
 *
 */
interface IServiceDetect {
    /**
     * 服务联动启动检测
     *
     * @param cameraDevice 相机句柄
     * @param surface      surface
     * @param streamType   流类型
     */
    fun onStartDetect(cameraDevice: CameraDevice?, surface: Surface?, streamType: Int)

    /**
     * 服务联动终止检测
     */
    fun onStopDetect()
}
