package com.huawei.hag.abilitykit.proguard

import android.graphics.Point
import android.graphics.Rect
import com.huawei.ixbeto.contentsensor.ContentSensorClient
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the content sensor client for the callers that reach the sensor through it.
 */
class ContentSensorHelper(val contentSensorClient: ContentSensorClient) {
    /**
     * The text of the screen's components inside the rect, as the content manager service gives
     * it; null when the service is not bound or gives nothing.
     */
    suspend fun getScreenContent(rect: Rect): String? = suspendCancellableCoroutine { continuation ->
        contentSensorClient.getComponentContent(Point(rect.left, rect.top), Point(rect.right, rect.bottom)) {
            if (continuation.isActive) {
                continuation.resume(it)
            }
        }
    }
}
