/*
 * Wraps an injected LabelDetector so that label detection, its configuration, preparation and
 * release can be called through one object. Each method writes an info log line named after
 * itself, then forwards the call and returns the underlying result unchanged. The detector is
 * resolved from Koin lazily on first use, so constructing this class does not touch the container.
 */
package com.huawei.scanner.cvproxy

import app.log.Logger as BaseLog
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.image.detector.LabelDetector
import com.huawei.hiai.vision.visionkit.image.detector.Label
import com.huawei.hiai.vision.visionkit.image.detector.LabelConfiguration
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 代理classify
 */
class LocalLabelDetector : BaseDetector, KoinComponent {
    companion object {
        private const val TAG = "LocalLabelDetector"
    }

    /**
     * Koin resolves this on first access and then reuses it, so every method here acts on the same
     * LabelDetector instance.
     */
    private val localLabelDetector: LabelDetector by inject()

    fun getAvailability(): Int {
        BaseLog.info(TAG, "getAvailability")
        return localLabelDetector.availability
    }

    fun getPluginRequest(): List<PluginRequest> {
        BaseLog.info(TAG, "getPluginRequest")
        return localLabelDetector.pluginRequest
    }

    fun release(): Int {
        BaseLog.info(TAG, "release")
        return localLabelDetector.release()
    }

    fun setLabelConfiguration(labelConfiguration: LabelConfiguration) {
        BaseLog.info(TAG, "setLabelConfiguration")
        localLabelDetector.setLabelConfiguration(labelConfiguration)
    }

    fun prepare(): Int {
        BaseLog.info(TAG, "prepare")
        return localLabelDetector.prepare()
    }

    override fun detect(image: VisionImage, labelResult: Label, callback: VisionCallback<Label>?): Int {
        BaseLog.info(TAG, "detect")
        return localLabelDetector.detect(image, labelResult, callback)
    }
}
