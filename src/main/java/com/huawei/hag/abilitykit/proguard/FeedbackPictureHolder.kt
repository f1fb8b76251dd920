package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The pictures a feedback report carries: the screen as it was and the result shown over it. The
 * feedback screen shows them, the user chooses whether they go with a report of a function
 * abnormality (setScreenshotEnabled), and the upload and the complaint page read them.
 */
class FeedbackPictureHolder : ComplaintImageProvider {
    private var originalBitmap: Bitmap? = null
    private var resultBitmap: Bitmap? = null
    private var isScreenshotEnabled = true

    fun getOriginalBitmap(): Bitmap? = originalBitmap

    fun setOriginalBitmap(bitmap: Bitmap?) {
        originalBitmap = bitmap
    }

    fun getResultBitmap(): Bitmap? = resultBitmap

    fun setResultBitmap(bitmap: Bitmap?) {
        resultBitmap = bitmap
    }

    fun setScreenshotEnabled(enabled: Boolean) {
        isScreenshotEnabled = enabled
    }

    /**
     * Both pictures are sent, and only when the user lets them go.
     */
    fun hasPictures(): Boolean = isScreenshotEnabled && originalBitmap != null && resultBitmap != null

    override fun getFirstImage(): Bitmap? = originalBitmap

    override fun getSecondImage(): Bitmap? = resultBitmap
}
