package com.huawei.scanner.cameramodule.model

import android.hardware.camera2.CameraCharacteristics

/**
 * 生成厂商自定义的相机特性Key
 */
object KeyGenerator {
    @Suppress("UNCHECKED_CAST")
    fun generateCharacteristicsKey(name: String, type: Class<*>): CameraCharacteristics.Key<Any> {
        return CameraCharacteristics.Key(name, type as Class<Any>)
    }
}
