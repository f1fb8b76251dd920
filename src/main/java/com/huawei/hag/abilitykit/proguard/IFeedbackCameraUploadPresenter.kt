package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.net.Uri

/**
 * The picture the user adds to a feedback report from the camera or the gallery.
 */
interface IFeedbackCameraUploadPresenter {
    fun getCapturedImage(): Bitmap?

    fun deleteImage()

    fun updateCapturedImage()

    fun onImageSelected(uri: Uri)
}
