/*
 * Checks a picture chosen from the gallery by its dimensions and decodes it only when the size
 * status is normal. The result is stored in an injected UploadBitmap holder, and the view is then
 * refreshed from that holder. Because the picture lives in the holder rather than in the
 * presenter, getCapturedImage and updateCapturedImage read whatever the holder currently has.
 */
package com.huawei.scanner.photoreporter

import android.graphics.Bitmap
import android.net.Uri
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.photoreporter.bean.UploadBitmap
import org.koin.core.KoinComponent
import org.koin.core.inject

class FeedbackCameraUploadPresenter(private val view: FeedbackCameraUploadContract.View) : FeedbackCameraUploadContract.Presenter, KoinComponent {
    companion object {
        private const val TAG = "FeedbackCameraUploadPresenter"
    }

    /**
     * Resolved lazily through Koin on first access.
     */
    private val uploadBitmap: UploadBitmap by inject()

    override fun getCapturedImage(): Bitmap? {
        return uploadBitmap.originalPicture
    }

    override fun deleteCapturedImage() {
        Logger.info(TAG, "deleteCapturedImage")
        uploadBitmap.originalPicture = null
        // The holder is cleared first, then the view resets its placeholder.
        view.initImageHolder()
    }

    override fun onActivityResult(uri: Uri) {
        Logger.info(TAG, "onActivityResult")
        // decode the returned picture only if its size is acceptable
        uploadBitmap.originalPicture = handleUriImage(uri)
        // A rejected pick stores null, so this also removes any picture chosen earlier and resets
        // the view.
        updateCapturedImage()
    }

    /**
     * 根据Uri获取位图
     * @param uriImage 需要获取位图的uri
     */
    private fun handleUriImage(uriImage : Uri): Bitmap? {
        // get the width and the height of the image
        val bitmapOption = BitmapUtil.getPictureSize(uriImage)

        // The status comes from the width and height read from the Uri. Each outcome except NORMAL
        // only shows a message and then falls through to return null.
        when (BitmapUtil.getBitmapSizeStatus(bitmapOption.outWidth, bitmapOption.outHeight)) {
            // too large
            ConstantValue.BITMAP_TOOBIG -> {
                view.showUploadImageTooLargeMsg()
            }
            // too small
            ConstantValue.BITMAP_TOOSMALL -> {
                view.showUploadImageTooSmallMsg()
            }
            // A type error reuses the too-small message.
            ConstantValue.BITMAP_TYPEERROR -> {
                view.showUploadImageTooSmallMsg()
            }
            // size suitable
            ConstantValue.BITMAP_NORMAL -> {
                return BitmapUtil.decodeFile(uriImage)
            }
            else -> {
                // An unknown status is logged, and null is returned.
                Logger.error(TAG, "type not support")
            }
        }
        return null
    }

    override fun updateCapturedImage() {
        Logger.info(TAG, "updateCapturedImage")
        val originalPicture = uploadBitmap.originalPicture
        // A present picture fills the holder, and null resets it.
        when {
            originalPicture != null -> {
                view.updateImageHolder(originalPicture)
            }
            else -> {
                view.initImageHolder()
            }
        }
    }

}
