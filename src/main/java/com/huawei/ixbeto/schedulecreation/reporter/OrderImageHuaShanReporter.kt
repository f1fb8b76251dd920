/*
 * Uploads a bitmap through an injected ImageReporter with a fixed JSON label payload, within a
 * three-second limit. reportBitmap builds the payload with buildServiceData, then passes it to
 * postImage inside one timeout.
 */
package com.huawei.ixbeto.schedulecreation.reporter

import android.graphics.Bitmap
import app.log.Logger
import app.report2.ImageReporter
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reports order images to HuaShan.
 */
class OrderImageHuaShanReporter : KoinComponent {
    /**
     * Resolved on first use inside reportBitmap.
     */
    private val lazyService: Lazy<ImageReporter> = inject()

    /**
     * Produces {"labels":[{"name":"order"}]}; returns an empty string if building the JSON throws.
     */
    private fun buildServiceData(): String {
        var serviceData = ""
        try {
            val serviceDataJson = JSONObject()
            val labels = JSONArray()
            val item = JSONObject()
            item.put("name", "order")
            labels.put(item)
            serviceDataJson.put("labels", labels)
            serviceData = serviceDataJson.toString()
        } catch (e: JSONException) {
            Logger.error(TAG, "serviceData JSONException")
        }
        return serviceData
    }

    /**
     * upload bitmap to huashan
     */
    suspend fun reportBitmap(bitmap: Bitmap) {
        // After 3000 ms this returns null, which is ignored, so callers see no error.
        withTimeoutOrNull(3000) {
            Logger.info(TAG, "reportBitmap")
            val serviceData = buildServiceData()
            lazyService.value.postImage(serviceData, bitmap)
        }
    }

    companion object {
        private const val TAG = "OrderImageHuaShanReporter"
    }
}
