package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The pictures a feedback report carries: the screen as it was and the result shown over it.
 */
class FeedbackPictureHolder(private val sourceBitmap: Bitmap? = null, private val resultBitmap: Bitmap? = null) :
    ComplaintImageProvider {
    fun hasPictures(): Boolean = sourceBitmap != null && resultBitmap != null

    fun getSourceBitmap(): Bitmap? = sourceBitmap

    fun getResultBitmap(): Bitmap? = resultBitmap

    override fun getFirstImage(): Bitmap? = sourceBitmap

    override fun getSecondImage(): Bitmap? = resultBitmap
}
