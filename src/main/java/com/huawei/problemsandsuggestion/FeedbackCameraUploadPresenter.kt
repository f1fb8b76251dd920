/*
 * Keeps the picture chosen for a feedback report in the injected FeedbackPictureHolder and keeps
 * the view's image holder in step with it. onImageSelected loads the picture, stores it and then
 * calls updateCapturedImage, which shows the stored bitmap or resets the holder when none is
 * stored. deleteImage clears the stored bitmap and resets the holder.
 */
package com.huawei.problemsandsuggestion

import android.graphics.Bitmap
import android.net.Uri
import com.huawei.hag.abilitykit.proguard.FeedbackCameraUploadView
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import com.huawei.hag.abilitykit.proguard.IFeedbackCameraUploadPresenter
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 相机拍照展示Presenter
 *
 */
class FeedbackCameraUploadPresenter(private val view: FeedbackCameraUploadView) : IFeedbackCameraUploadPresenter, KoinComponent {
    // 使用界面缓存图片
    private val model: FeedbackPictureHolder by inject()

    override fun getCapturedImage(): Bitmap? {
        return model.getOriginalBitmap()
    }

    override fun deleteImage() {
        Logger.info(TAG, "deleteCapturedImage")
        model.setOriginalBitmap(null)
        view.initImageHolder()
    }

    override fun updateCapturedImage() {
        Logger.info(TAG, "updateCapturedImage")
        val capturedImage = model.getOriginalBitmap()
        if (capturedImage != null) {
            view.updateImageHolder(capturedImage)
        } else {
            view.initImageHolder()
        }
    }

    override fun onImageSelected(uri: Uri) {
        Logger.info(TAG, "onActivityResult")
        // The result is stored even when it is null, so a rejected picture replaces any earlier
        // one and the holder is reset.
        model.setOriginalBitmap(loadBitmap(uri))
        updateCapturedImage()
    }

    private fun loadBitmap(uri: Uri): Bitmap? {
        // The picture's width and height are taken from the returned options and checked before
        // the picture is decoded.
        val options = BitmapUtil.getPictureSize(uri)
        val status = BitmapUtil.getBitmapSizeStatus(options.outWidth, options.outHeight)
        // 只有状态0时解码图片，其余状态提示后返回null
        return when (status) {
            0 -> {
                BitmapUtil.decodeFile(uri)
            }
            1 -> {
                view.showImageTooLarge()
                null
            }
            2, 3 -> {
                view.showImageTooSmall()
                null
            }
            else -> {
                Logger.warn(TAG, "type not support")
                null
            }
        }
    }

    companion object {
        private const val TAG = "FeedbackCameraUploadPresenter"
    }
}
