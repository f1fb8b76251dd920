package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches images of saved pages to local files.
 */
object ImageUtil {
    private const val TAG = "ImageUtil"

    private val client by lazy { OkHttpClient() }

    /**
     * Downloads the image at the url to the path; true when the whole body was written.
     */
    @JvmStatic
    fun download(url: String, path: String): Boolean {
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    Logger.warn(TAG, "download failed: ${response.code}")
                    return false
                }
                File(path).outputStream().use { body.byteStream().copyTo(it) }
                true
            }
        } catch (exception: IOException) {
            Logger.error(TAG, "download IOException")
            false
        } catch (exception: IllegalArgumentException) {
            Logger.error(TAG, "download invalid url")
            false
        }
    }
}
