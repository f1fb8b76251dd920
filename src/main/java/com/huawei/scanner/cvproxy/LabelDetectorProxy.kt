/*
 * Forwards each detect call unchanged to a CloudLabelDetector it creates itself, so callers depend
 * only on BaseDetector.
 */
package com.huawei.scanner.cvproxy

import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.image.detector.Label

/**
 * 检测代理
 *
 */
class LabelDetectorProxy : BaseDetector {
    private val detectorProxy: BaseDetector = CloudLabelDetector()

    override fun detect(image: VisionImage, labelResult: Label, callback: VisionCallback<Label>?): Int {
        return detectorProxy.detect(image, labelResult, callback)
    }
}
