/*
 * Builds the JSON payload that the complaint web page reads from native code through the
 * JavaScript bridge. complainAddInfo gathers fixed scene identifiers, the device id and an app id
 * chosen by whether a specific package is installed. It also adds up to two images from the
 * injected provider as PNG data URLs. Whether a first image exists decides the disableUserUpload
 * flag.
 */
package com.huawei.problemsandsuggestion

import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import com.huawei.hag.abilitykit.proguard.ComplaintImageProvider
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * App 端到 H5 的 JS 与 Native 交互接口
 *
 */

class ComplaintLocalInterface : KoinComponent {
    private val imageProvider: ComplaintImageProvider by inject()

    /**
     * Callable from page JavaScript; each call builds a fresh JSON string from the provider's
     * images as they are at that moment.
     */
    @JavascriptInterface
    fun complainAddInfo(): String {
        val jsonObject = JSONObject()
        jsonObject.put(APP_ID_NAME, getAppId())
        jsonObject.put(SCENCE_ID_NAME, FROM_VALUE)
        jsonObject.put(SUBSCENCE_ID_NAME, FROM_SUBSCENCE_ID_VALUE)
        jsonObject.put(DEVICE_ID_NAME, DeviceIdUtil.getDeviceId())
        jsonObject.put(ACCESS_TOKEN_NAME, ACCESS_TOKEN_VALUE)
        jsonObject.put(ADDITIONALCONTEXT_NAME, JSONObject())
        val fileListJsonArray = JSONArray()
        var dvhFlag = false
        // bitmapToDataUrl returns a non-null String, so whenever a first image exists the inner
        // let runs, adds it and disables user upload.
        imageProvider.getFirstImage()?.let { picOne ->
            bitmapToDataUrl(picOne)?.let {
                fileListJsonArray.put(it)
                dvhFlag = true
            }
        }

        // The second image is added whenever present but never changes the flag: with only a
        // second image, fileList has one entry and disableUserUpload stays false.
        imageProvider.getSecondImage()?.let { picTwo ->
            bitmapToDataUrl(picTwo).let {
                fileListJsonArray.put(it)
            }
        }
        jsonObject.put(IMAGEDATALIST_NAME, fileListJsonArray)
        jsonObject.put(DISABLEUSERUPLOAD_NAME, dvhFlag)
        return jsonObject.toString()
    }

    /**
     * image to base64 url
     *
     * @param bitmap picture bitmap
     * @return Image base64 uri string
     */
    private fun bitmapToDataUrl(bitmap: Bitmap?): String {
        // Prefixes the Base64 text with the PNG data-URL header, giving data:image/png;base64,
        // followed directly by the encoded bytes.
        return StringBuffer().append(DATA_MIME_PNG)
            .append(BitmapUtil.bitmapToBase64(bitmap)).toString()
    }

    private fun getAppId(): String {
        // Chooses between the two app id constants depending on whether the named package is
        // installed on the device.
        return if (PackageInstallChecker.isInstalled(
                BaseAppUtil.getContext(),
                "com.huawei.scanner"
            )
        ) {
            HIVIEW_SCAN_APP_ID
        } else {
            STITCH_APP_ID
        }
    }

    companion object {
        private const val APP_ID_NAME = "appId"

        private const val SCENCE_ID_NAME = "sceneId"

        private const val SUBSCENCE_ID_NAME = "subSceneId"

        private const val DEVICE_ID_NAME = "deviceId"

        private const val ACCESS_TOKEN_NAME = "accessToken"

        private const val ACCESS_TOKEN_VALUE = ""

        private const val ADDITIONALCONTEXT_NAME = "additionalContext"

        private const val IMAGEDATALIST_NAME = "fileList"

        private const val DISABLEUSERUPLOAD_NAME = "disableUserUpload"

        private const val HIVIEW_SCAN_APP_ID = "YOUR_SCAN_APP_ID"

        private const val STITCH_APP_ID = "YOUR_STITCH_APP_ID"

        private const val FROM_VALUE = "2"

        private const val FROM_SUBSCENCE_ID_VALUE = "3"

        private const val DATA_MIME_PNG = "data:image/png;base64,"
    }
}
