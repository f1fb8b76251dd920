package com.huawei.scanner.hivisioncommon.camera

import com.huawei.scanner.basicmodule.protocol.ByteArray

/**
 * 预览流回调类
 *
 */
interface Camera2PreviewCallback {
    /**
     * 一帧数据返回
     *
     * @param data 数据
     * @param maxLimitLength 最大返回长度，如果原始帧长度大于他则截取后返回，小于则全部返回
     * @param compressRate 压缩率
     */
    fun onFrame(data: ByteArray, maxLimitLength: Int, compressRate: Int)
}
