/*
 * Implements OcrDetector as a no-op: lifecycle and configuration calls only log, detection returns
 * an empty Text or zero, and availability and plugin queries report zero or empty lists.
 */
package com.huawei.scanner.cvclassify.api

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration

class EmptyOcrDetector : OcrDetector {
    override fun prepare() {
        Logger.debugCheck(TAG, "prepare()")
    }

    override fun release() {
        Logger.debugCheck(TAG, "release()")
    }

    override fun setVisionConfiguration(configuration: VisionTextConfiguration) {
        Logger.debugCheck(TAG, "setVisionConfiguration")
    }

    override fun detect(image: VisionImage, text: Text): Int {
        Logger.debugCheck(TAG, "detect()")
        // Leaves the passed Text untouched and returns 0, the value HiAiOcrDetector does not
        // report as an SDK error.
        return 0
    }

    override fun detect(bitmap: Bitmap): Text {
        // Unlike the other methods, this one logs nothing; it hands back a new, empty Text, so
        // callers get no recognized content.
        return Text()
    }

    override fun getAvailability(): Int {
        Logger.debugCheck(TAG, "get availability")
        return 0
    }

    override fun getOcrPluginRequest(): List<PluginRequest> {
        Logger.debugCheck(TAG, "get ocrPluginRequest")
        return emptyList()
    }

    override fun getTrackAvailability(): Int {
        Logger.debugCheck(TAG, "get trackAvailability")
        return 0
    }

    override fun getTrackingPluginRequest(): List<PluginRequest> {
        Logger.debugCheck(TAG, "get trackingPluginRequest")
        return emptyList()
    }

    companion object {
        private const val TAG = "EmptyOcrDetector"
    }
}
