/*
 * Declares the OCR detector contract implemented by HiAiOcrDetector and EmptyOcrDetector: prepare
 * and release, configuration, detection from a bitmap or into a supplied Text that returns a code,
 * and availability and plugin-request queries.
 */
package com.huawei.scanner.cvclassify.api

import android.graphics.Bitmap
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration

interface OcrDetector {
    fun prepare()

    fun release()

    fun setVisionConfiguration(builder: VisionTextConfiguration)
    fun detect(bitmap: Bitmap): Text

    fun detect(image: VisionImage, text: Text): Int

    fun getAvailability(): Int
    fun getOcrPluginRequest(): List<PluginRequest>
    fun getTrackAvailability(): Int
    fun getTrackingPluginRequest(): List<PluginRequest>
}
