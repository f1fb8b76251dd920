package com.huawei.hag.abilitykit.proguard

import android.graphics.BitmapFactory
import android.net.Uri
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Checks a picture's size before it is decoded for detection, and a picture Uri that another app
 * hands in before the result screen opens it.
 */
class ImageChecker : UriValidator {
    override fun isUriValid(uri: Uri, checkSize: Boolean): Boolean = isImageSizeValid(uri, checkSize)

    /**
     * True when the picture at the uri can be read and, if limited, stays within the pixel limit.
     */
    fun isImageSizeValid(uri: Uri, isLimited: Boolean): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        val stream = try {
            BaseAppUtil.getContext().contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: return false
        stream.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false
        }
        return !isLimited || options.outWidth.toLong() * options.outHeight <= MAX_PIXELS
    }

    private companion object {
        const val MAX_PIXELS = 100_000_000L
    }
}
