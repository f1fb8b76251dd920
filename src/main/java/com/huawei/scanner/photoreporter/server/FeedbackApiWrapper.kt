/*
 * Builds and sends a feedback or suggestion upload. getUploadResult turns the caller's service
 * data and category into a JSON body with device and OS details and, when the injected picture
 * holder has pictures, two size-limited Base64 images. It then hands that body to the inherited
 * PKI request path, all within a five-second limit. The network step is the requestForCloudResult
 * override, which resolves the host for FeedbackApi.PATH and runs the POST with the given header
 * map. Token expiry is read from the server result itself.
 */
package com.huawei.scanner.photoreporter.server

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import app.host.router.HostFetchProxy
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.bean.ServerResult
import com.huawei.ixbeto.pkimodule.business.HwCloudRequestPkiWrapper
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Response
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.networkmodule.network.HwNetWorkApi
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.inject

class FeedbackApiWrapper : HwCloudRequestPkiWrapper<ServerResult, RequestBody>() {

    companion object {
        private const val BITMAP_COMPRESS_SCALE = 2
        const val CATEGORY_FEEDBACK = "feedback"
        const val CATEGORY_SUGGESTION = "suggestion"
        private const val KB_UNIT = 1024
        /**
         * Limit in kilobytes: the byte count divided by KB_UNIT is compared with it, so under
         * integer division up to 144383 bytes passes and 144384 triggers the second pass.
         */
        private const val MAX_COMPRESS_SIZE = 140
        /**
         * Past this limit withTimeout throws TimeoutCancellationException rather than returning
         * null.
         */
        private const val MAX_WAIT_MILLISECONDS = 5000L
        private const val TAG = "FeedbackApiWrapper"
    }

    override val requestHeadKey: String
        get() = "hivision_head"

    override val tag: String
        get() = TAG

    override fun isTokenExpired(result: ServerResult): Boolean {
        return result.isTokenExpired()
    }

    suspend fun getUploadResult(saveInfo: String, category: String): ServerResult? {
        // The limit covers building the body, including the image compression, as well as the
        // network request.
        return withTimeout(MAX_WAIT_MILLISECONDS) {
            val body = wrapRequestBody(saveInfo, category)
            val requestBody = RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), body)
            requestForCloudResultWithPki(requestBody)
        }
    }

    override suspend fun requestForCloudResult(
        map: Map<String, String>,
        requestBody: RequestBody
    ): Response<ServerResult>? {
        // The host is looked up for each call, and the base URL is https plus that host; if
        // createApi yields null, the safe calls make this return null.
        val host = HostFetchProxy.getHivisionHost(FeedbackApi.PATH)
        return HwNetWorkApi.createApi(FeedbackApi::class.java, "https://$host")
            ?.save(map, requestBody)
            ?.execute()
    }

    /**
     * A JSONException is only logged, with the tag type and not the picture data, so the entry may
     * lack its fields.
     */
    private fun setPictureInfo(jsonObject: JSONObject, picture: String, tagType: String) {
        try {
            jsonObject.put("picture", picture)
            jsonObject.put("tag", tagType)
        } catch (e: JSONException) {
            Logger.error(TAG, "setPictureInfo tagType$tagType")
        }
    }

    /**
     * When the holder has no pictures, the body simply gets no "pictures" key.
     */
    private fun setUploadPictures(jsonObject: JSONObject) {
        // The holder is resolved through Koin on each call, so it reflects whatever pictures were
        // stored before the upload.
        val pictureHolder: FeedbackPictureHolder by inject()
        if (pictureHolder.hasPictures()) {
            var limitedSizeImage = ImageUtils.getLimitedSizeImage(pictureHolder.getOriginalBitmap(), MAX_COMPRESS_SIZE)
            if (limitedSizeImage.size / KB_UNIT > MAX_COMPRESS_SIZE) {
                // Still too large: decode at a lower sample size and colour depth, then compress again
                val options = BitmapFactory.Options()
                // A sample size of 2 halves each dimension, so a 4000x3000 image decodes at
                // 2000x1500; RGB_565 also uses 2 bytes per pixel instead of 4.
                options.inSampleSize = BITMAP_COMPRESS_SCALE
                options.inPreferredConfig = Bitmap.Config.RGB_565
                limitedSizeImage = ImageUtils.getLimitedSizeImage(
                    BitmapFactory.decodeByteArray(limitedSizeImage, 0, limitedSizeImage.size, options),
                    MAX_COMPRESS_SIZE
                )
            }
            // Base64.NO_WRAP keeps line breaks out of the JSON string.
            val srcPicture = Base64.encodeToString(limitedSizeImage, Base64.NO_WRAP)
            // The result picture gets only one compression pass, with no lower-resolution
            // fallback.
            val resultPicture = Base64.encodeToString(
                ImageUtils.getLimitedSizeImage(pictureHolder.getResultBitmap(), MAX_COMPRESS_SIZE), Base64.NO_WRAP
            )
            // Only the encoded lengths are logged, never the image data.
            Logger.info(TAG, "srcPicture:${srcPicture?.length}")
            Logger.info(TAG, "resultPicture:${resultPicture?.length}")
            // The array holds the original first and the result second, each tagged so the two can
            // be told apart.
            val jsonArray = JSONArray()
            val originalObject = JSONObject()
            val resultObject = JSONObject()
            setPictureInfo(originalObject, srcPicture, "original")
            setPictureInfo(resultObject, resultPicture, "result")
            jsonArray.put(originalObject)
            jsonArray.put(resultObject)
            jsonObject.put("pictures", jsonArray)
        }
    }

    private fun wrapRequestBody(saveInfo: String, category: String): String {
        val infoObject = JSONObject()
        val context: Context = BaseAppUtil.getContext()
        val deviceUdid = DeviceIdUtil.getDeviceUdid(context)
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the serial number.
        infoObject.put("deviceId", if (TextUtils.isEmpty(deviceUdid)) OsInfoUtil.getSN() else deviceUdid)
        infoObject.put("serviceData", saveInfo)
        infoObject.put("osType", OsInfoUtil.getOsType())
        infoObject.put("osVer", OsInfoUtil.getOsVersion())
        infoObject.put("timeZone", OsInfoUtil.getTimeZone())
        infoObject.put("time", OsInfoUtil.getTime())
        infoObject.put("deviceName", OsInfoUtil.getDeviceName())
        infoObject.put("emuiVer", OsInfoUtil.getEmuiVersion())
        infoObject.put("romVer", OsInfoUtil.getRomVersion())
        infoObject.put("appVer", OsInfoUtil.getAppVersionName())
        setUploadPictures(infoObject)
        infoObject.put("category", category)
        // The JSON is serialised compactly, ready to wrap in the UTF-8 request body.
        return infoObject.toString()
    }
}
