package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.log.Logger
import com.huawei.scanner.basicmodule.util.files.FileProviderUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.Clock

/**
 * Saves a picture as a JPEG file in a folder (under the given name, else a time-stamped one): its
 * uri, or null when it can't be written.
 */
object PictureSaver {
    private const val TAG = "PictureSaver"

    fun saveBitmap(context: Context, bitmap: Bitmap, path: String, fileName: String? = null): Uri? {
        val file = File(path, fileName ?: "IMG_${Clock.systemUTC().millis()}.jpg")
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            FileProviderUtil.fileToUri(file).also { Logger.info(TAG, "saved: $it") }
        } catch (e: IOException) {
            Logger.error(TAG, "saveBitmap failed")
            null
        }
    }
}
