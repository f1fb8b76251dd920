/*
 * Picks between the cloud and on-device multi-object detectors once, at construction, and forwards
 * every interface call to that choice without logging or changing arguments or results.
 */
package com.huawei.scanner.multiObjectProxy

import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.image.detector.MultiobjectConfiguration
import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * multi-object 模型检测 proxy,根据类型判断是走端侧还是云侧
 */
class MultiObjectDetectorProxy : BaseMultiDetector {
    /**
     * Evaluated once per proxy instance: the cloud backend is used when
     * ProductUtils.isNewHonorProduct() is true, and the local one otherwise. The choice never
     * changes afterwards, and neither backend resolves its Koin dependency until first used.
     */
    private val multiObjectDetectorProxy: BaseMultiDetector =
        if (ProductUtils.isNewHonorProduct()) CloudMultiObjectDetector() else LocalMultiObjectDetector()

    override fun getAvailability(): Int {
        return multiObjectDetectorProxy.getAvailability()
    }

    override fun getPluginRequest(): List<PluginRequest> {
        return multiObjectDetectorProxy.getPluginRequest()
    }

    override fun setConfiguration(multiObjectConfiguration: MultiobjectConfiguration) {
        multiObjectDetectorProxy.setConfiguration(multiObjectConfiguration)
    }

    override fun detect(
        image: VisionImage,
        detectResult: MultiobjectDetectResult,
        callback: VisionCallback<MultiobjectDetectResult>?
    ): Int {
        return multiObjectDetectorProxy.detect(image, detectResult, callback)
    }

    override fun release(): Int {
        return multiObjectDetectorProxy.release()
    }
}
