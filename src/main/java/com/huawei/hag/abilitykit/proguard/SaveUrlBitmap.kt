package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import app.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Optional
import java.util.UUID

/**
 * Saves a picture as a new JPEG file in a folder (made when missing); the file's path, or empty.
 */
object SaveUrlBitmap {
    private const val TAG = "SaveUrlBitmap"
    private const val QUALITY = 100

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, folderPath: String): Optional<String> {
        val folder = File(folderPath)
        if (!folder.exists() && !folder.mkdirs()) {
            return Optional.empty()
        }
        val file = File(folder, UUID.randomUUID().toString() + ".jpg")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            Optional.of(file.canonicalPath)
        } catch (exception: IOException) {
            Logger.error(TAG, "saveBitmap io exception")
            Optional.empty()
        }
    }
}
