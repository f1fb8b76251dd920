package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The feedback screen's picture slot (from the AR code scan), as its presenter drives it.
 */
interface FeedbackCameraUploadView {
    fun updateImageHolder(bitmap: Bitmap)

    fun initImageHolder()

    fun showImageTooLarge()

    fun showImageTooSmall()
}
