package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import app.log.Logger
import app.util.FileUtil
import java.io.File
import java.io.IOException
import java.util.Optional
import java.util.UUID

/**
 * Saves a picture as a new JPEG file in a folder (made when missing, by FileUtil.saveBitmap); the
 * file's path, or empty.
 */
object SaveUrlBitmap {
    private const val TAG = "SaveUrlBitmap"

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, folderPath: String): Optional<String> {
        val file = File(folderPath, UUID.randomUUID().toString() + ".jpg")
        if (!FileUtil.saveBitmap(file.path, bitmap)) {
            return Optional.empty()
        }
        return try {
            Optional.of(file.canonicalPath)
        } catch (exception: IOException) {
            Logger.error(TAG, "saveBitmap io exception")
            Optional.empty()
        }
    }
}
