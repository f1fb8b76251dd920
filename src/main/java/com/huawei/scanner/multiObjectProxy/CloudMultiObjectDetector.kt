/*
 * Serves multi-object detection through the cloud call of an injected ObjectDetector, presenting
 * it under the same interface as the on-device path. Only detect reaches the injected detector;
 * the other methods log and return fixed values.
 */
package com.huawei.scanner.multiObjectProxy

import app.log.Logger as BaseLog
import com.huawei.hiai.objectdetectsdk.ObjectDetector
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.image.detector.MultiobjectConfiguration
import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * multi-object Cloud 代理
 */
class CloudMultiObjectDetector : BaseMultiDetector, KoinComponent {
    companion object {
        private const val TAG = "CloudMultiObjectDetector"
    }

    private val cloudMultiObjectDetector: ObjectDetector by inject()

    override fun getAvailability(): Int {
        BaseLog.info(TAG, "getAvailability")
        // Reports 0 without asking any backend.
        return 0
    }

    override fun getPluginRequest(): List<PluginRequest> {
        BaseLog.info(TAG, "getPluginRequest")
        return emptyList()
    }

    override fun setConfiguration(multiObjectConfiguration: MultiobjectConfiguration) {
        // Logs only; the configuration is neither stored nor forwarded.
        BaseLog.info(TAG, "setConfiguration")
    }

    override fun detect(image: VisionImage, detectResult: MultiobjectDetectResult, callback: VisionCallback<MultiobjectDetectResult>?): Int {
        BaseLog.info(TAG, "detect")
        // The callback is not forwarded, so results come back only through detectResult and the
        // returned code.
        return cloudMultiObjectDetector.objectDetectCloud(image, detectResult)
    }

    override fun release(): Int {
        BaseLog.info(TAG, "release")
        return 0
    }
}
