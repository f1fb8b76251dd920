package com.huawei.scanner.cvproxy

import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.image.detector.Label

/**
 * 检测接口
 *
 */
interface BaseDetector {
    /**
     * 检测
     *
     * @param image 要检测的图片信息
     * @param callback 检测回调
     */
    fun detect(image: VisionImage, resultLabel: Label, callback: VisionCallback<Label>?): Int
}
