/*
 * Holds a uri string and a source tag that callers set before calling loadBitmap, and decodes a
 * bitmap from them. Four screenshot sources treat the string as a file path and decode it
 * directly. TV, PHOTO and browser parse it as a Uri, read its rotation and return the decoded
 * bitmap rotated by that amount. reset may clear a temporary screenshot directory, depending on
 * isUriValidToJump, and then clears both fields. The match is case-sensitive, and any other tag
 * gives null.
 */
package com.huawei.ixbeto.litedetection.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.UriValidator
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UriHelper : KoinComponent {

    companion object {
        private const val TAG = "UriHelper"
        private const val PATH = "tmpScreenshotImage/"
    }

    /**
     * Both fields stay null until the setters run and go back to null in reset.
     */
    private var uriString: String? = null
    private var sourceFromActivity: String? = null

    fun loadBitmap(): Bitmap? {

        if (uriString.isNullOrEmpty()) {
            Logger.warn(TAG, "uri string is empty")
            return null
        }

        // Without a source tag nothing is decoded, even if a uri string is set.
        val source = sourceFromActivity?: return null
        return when (source) {
            "SCREENSHOT" -> {
                // decodeFile returns null when the path cannot be decoded.
                BitmapFactory.decodeFile(uriString)
            }

            "LONG_SCREEN_SHOT" -> {
                BitmapFactory.decodeFile(uriString)
            }

            "SCREENSHOT_MOSAIC" -> {
                BitmapFactory.decodeFile(uriString)
            }

            "SCREENSHOT_TEXT" -> {
                BitmapFactory.decodeFile(uriString)
            }

            "TV" -> {
                val uri = Uri.parse(uriString)
                // The rotation is read from the uri before decoding so the bitmap can then be
                // turned by that degree.
                val degree = BitmapUtil.getRotateDegree(uri)
                Logger.info(TAG, "degree:$degree")
                val bitmap = BitmapUtil.decodeFile(uri)
                BitmapUtil.rotateBitmap(bitmap, degree)
            }

            "PHOTO" -> {
                val uri = Uri.parse(uriString)
                val degree = BitmapUtil.getRotateDegree(uri)
                Logger.info(TAG, "degree:$degree")
                val bitmap = BitmapUtil.decodeFile(uri)
                BitmapUtil.rotateBitmap(bitmap, degree)
            }

            "browser" -> {
                val uri = Uri.parse(uriString)
                val degree = BitmapUtil.getRotateDegree(uri)
                Logger.info(TAG, "degree:$degree")
                val bitmap = BitmapUtil.decodeFile(uri)
                BitmapUtil.rotateBitmap(bitmap, degree)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Passes when the validator accepts the parsed Uri, or failing that when the string names an
     * existing file.
     */
    fun isUriValidToJump(uri: String): Boolean {
        // Resolved anew from Koin on each call.
        val uriValidator by inject<UriValidator>()
        return uriValidator.isUriValid(
            Uri.parse(uri),
            true
        ) || File(uri).exists()
    }

    fun reset() {
        // Null when no uri was set; only a true result leads to clearing the directory.
        val isJumpLiteDetection = uriString?.let { isUriValidToJump(it) }
        Logger.info(
            TAG,
            "reset, isUriValidToJump: $isJumpLiteDetection"
        )
        if (isJumpLiteDetection == true) {
            // The directory path is the files directory path with PATH appended directly.
            BitmapUtil.clearDir(File(BaseAppUtil.getContext().filesDir.path + PATH))
        }
        // The fields are cleared last because the check above needs uriString.
        sourceFromActivity = null
        uriString = null
    }

    fun setSourceFromActivity(sourceFromActivity: String) {
        this.sourceFromActivity = sourceFromActivity
    }

    fun setUriString(value: String) {
        uriString = value
    }
}
