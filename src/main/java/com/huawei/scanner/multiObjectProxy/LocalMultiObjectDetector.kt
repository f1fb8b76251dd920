/*
 * Forwards each multi-object detection operation to an injected on-device MultiobjectDetector,
 * logging the method name under its tag before each call and returning whatever the detector
 * returns. Unlike the cloud variant, configuration, plugin requests and release all reach the real
 * detector, and detect passes the callback through.
 */
package com.huawei.scanner.multiObjectProxy

import app.log.Logger as BaseLog
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.image.detector.MultiobjectConfiguration
import com.huawei.hiai.vision.image.detector.MultiobjectDetector
import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * multi-object Local 代理
 */
class LocalMultiObjectDetector : BaseMultiDetector, KoinComponent {
    companion object {
        private const val TAG = "LocalMultiObjectDetector"
    }

    /**
     * Koin resolves this on first access, so creating the wrapper does not load the detector, and
     * later calls reuse the same instance.
     */
    private val localMultiObjectDetector: MultiobjectDetector by inject()

    override fun getAvailability(): Int {
        BaseLog.info(TAG, "getAvailability")
        return localMultiObjectDetector.availability
    }

    override fun getPluginRequest(): List<PluginRequest> {
        BaseLog.info(TAG, "getPluginRequest")
        return localMultiObjectDetector.pluginRequest
    }

    override fun setConfiguration(multiObjectConfiguration: MultiobjectConfiguration) {
        BaseLog.info(TAG, "setConfiguration")
        localMultiObjectDetector.setConfiguration(multiObjectConfiguration)
    }

    override fun detect(
        image: VisionImage,
        detectResult: MultiobjectDetectResult,
        callback: VisionCallback<MultiobjectDetectResult>?
    ): Int {
        BaseLog.info(TAG, "detect")
        // Both the result holder and the nullable callback are handed on unchanged.
        return localMultiObjectDetector.detect(image, detectResult, callback)
    }

    override fun release(): Int {
        BaseLog.info(TAG, "release")
        return localMultiObjectDetector.release()
    }
}
