package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.io.IOException

/**
 * The privacy protect screen's pictures: saving the covered picture to the gallery album, sharing
 * it through a temporary file, and removing those temporary files.
 */
object PrivacyPictureUtil {
    private const val TAG = "PrivacyPictureUtil"

    private const val ALBUM = "Mosaic"

    /** The album that saveToGallery puts the picture in. */
    fun getSavePath(): String = Environment.DIRECTORY_PICTURES + "/" + ALBUM

    fun saveToGallery(context: Context, bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "mosaic_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, getSavePath())
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            context.contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            } ?: false
        } catch (e: IOException) {
            Logger.error(TAG, "saveToGallery failed")
            false
        }
    }

    fun sharePicture(activity: Activity, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        ShareUtil.shareImage(activity, bitmap, File(tempDirectory(), "mosaic_share.png"))
    }

    fun clearTempPicture() {
        tempDirectory().listFiles()?.forEach { it.delete() }
    }

    private fun tempDirectory() = File(BaseAppUtil.getContext().filesDir, "mosaic_temp")
}
