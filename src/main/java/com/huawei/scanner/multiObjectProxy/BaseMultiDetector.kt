/*
 * Declares the multi-object detection calls that the local, cloud and backend-choosing
 * implementations share, letting callers use one type whichever backend runs.
 */
package com.huawei.scanner.multiObjectProxy

import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionCallback
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.image.detector.MultiobjectConfiguration
import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult

interface BaseMultiDetector {
    fun getAvailability(): Int

    fun getPluginRequest(): List<PluginRequest>

    fun setConfiguration(configuration: MultiobjectConfiguration)

    /**
     * Results go into the passed-in result object, and the callback may be null.
     */
    fun detect(image: VisionImage, result: MultiobjectDetectResult, callback: VisionCallback<MultiobjectDetectResult>?): Int

    fun release(): Int
}
