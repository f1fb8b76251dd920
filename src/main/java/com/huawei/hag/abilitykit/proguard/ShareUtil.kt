package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.basicmodule.util.files.FileProviderUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shares a picture with another app: written to a file of the app's file provider, then offered
 * through the share chooser.
 */
object ShareUtil {
    private const val TAG = "ShareUtil"

    fun shareImage(activity: Activity, bitmap: Bitmap, file: File = File(File(activity.filesDir, "share_temp"), "share_image.png")) {
        try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            Logger.error(TAG, "shareImage failed")
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, FileProviderUtil.fileToUri(file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
