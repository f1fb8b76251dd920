package com.huawei.hag.abilitykit.proguard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.log.Logger
import app.screenshot.ScreenshotManager
import java.io.IOException

/**
 * The TV partner app's picture (TvDetectionService's `image_uri`) goes through the trigger's own
 * pipeline: it stands for the screen picture, and IxbeToService is started for the partner as an
 * inside intent, which keeps that picture instead of capturing the screen.
 */
class TvDetectManager {
    fun startTvDetect(context: Context, imageUri: String, pkgName: String) {
        val bitmap = decode(context, imageUri)
        if (bitmap == null) {
            Logger.error(TAG, "startTvDetect: the picture can't be read")
            return
        }
        ScreenshotManager.getInstance().setHiVisionBitmap(bitmap)
        val intent = Intent()
            .setComponent(ComponentName(context, "com.huawei.ixbeto.IxbeToService"))
            .putExtra("pkgName", pkgName)
            .putExtra("inside", 1)
        context.startService(intent)
    }

    private fun decode(context: Context, imageUri: String): Bitmap? {
        val uri = Uri.parse(imageUri)
        if (uri.scheme == null || uri.scheme == "file") {
            return BitmapFactory.decodeFile(uri.path)
        }
        return try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    companion object {
        private const val TAG = "TvDetectManager"
    }
}
