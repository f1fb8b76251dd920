package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import android.util.Base64
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.io.IOException

/**
 * The picture data of a card's image as Base64 text, or "101" when there is none.
 */
class CardAdapterSource {
    /**
     * The image behind a content or file uri, read through the content resolver.
     */
    fun allImageUri(uri: String): String {
        if (!uri.startsWith("content:") && !uri.startsWith("file:")) {
            return NO_DATA
        }
        return try {
            BaseAppUtil.getContext().contentResolver.openInputStream(Uri.parse(uri))
                ?.use { encode(it.readBytes()) } ?: NO_DATA
        } catch (e: IOException) {
            Logger.warn(TAG, "allImageUri: ${e.message}")
            NO_DATA
        } catch (e: SecurityException) {
            Logger.warn(TAG, "allImageUri: ${e.message}")
            NO_DATA
        }
    }

    /**
     * The image file at a path.
     */
    fun imageUri(path: String): String {
        val file = File(path)
        return try {
            if (file.isFile) encode(file.readBytes()) else NO_DATA
        } catch (e: IOException) {
            Logger.warn(TAG, "imageUri: ${e.message}")
            NO_DATA
        }
    }

    private fun encode(bytes: ByteArray): String = if (bytes.isEmpty()) NO_DATA else Base64.encodeToString(bytes, Base64.NO_WRAP)

    companion object {
        private const val TAG = "CardAdapterSource"
        private const val NO_DATA = "101"
    }
}
