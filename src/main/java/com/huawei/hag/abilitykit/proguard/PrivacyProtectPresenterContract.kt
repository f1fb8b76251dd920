package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.view.MotionEvent
import kotlinx.coroutines.Job

/**
 * The privacy protect screen's presenter as its activity and view call it.
 */
interface PrivacyProtectPresenterContract {
    fun setView(view: PrivacyProtectView?)

    fun startPrivacyAreaRecognize(): Job

    fun cancelRecognize()

    fun stopBlurPrivacyArea()

    fun clearTempPicture()

    fun clearRectRender()

    fun refreshRectRender()

    fun applySelectedStyle()

    fun pullUpStyleSelectionPage()

    fun updateFullScreenStatus()

    fun trySavePicture()

    fun sharePicture()

    fun hasPrivacyArea(): Boolean

    fun getScreenBitmap(): Bitmap?

    suspend fun updateSelectedArea(index: Int)

    fun processTouchEvent(event: MotionEvent)

    fun onRenderTouchEvent(event: MotionEvent)
}
