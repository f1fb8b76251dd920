/*
 * Turns a language pair and a bitmap into the request map for cloud photo translation, then passes
 * it to the injected PicTranslateCloudRequest. getPicTranslateResultFromCloud calls
 * getRequestParams first. That method fills the two language keys, checks the bitmap, shrinks and
 * compresses it through ImageUtils and adds it as a single-line Base64 string under the photo key.
 * When a bitmap check fails, an empty map is handed on instead of an exception being thrown.
 */
package com.huawei.scanner.translatepicmodule.request

import android.graphics.Bitmap
import android.util.Base64
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import com.huawei.scanner.translatepicmodule.util.network.bean.PicTranslateResponseBean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 图片翻译前的参数准备类
 *
 */
class PictureTranslateRequestHandler : KoinComponent {
    private val picTranslateCloudRequest: PicTranslateCloudRequest by inject()

    // 原语言种类
    private val SOURCE_LANGUAGE = "srcLanguage"

    // 目标语言种类
    private val DESTINY_LANGUAGE = "dstLanguage"

    // 上传图片
    private val UPLOAD_IMAGE = "photo"

    // 参数map的最小数量
    private val MIN_PARAMETERS = 2

    // 图片质量
    private val BITMAP_QUALITY = 65

    // 图片压缩大小
    private val BITMAP_LIMIT_SIZE = 500

    private fun isParametersLegal(params: Map<String, String>, bitmap: Bitmap): Boolean {
        if (params.isEmpty() || BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.error(TAG, "params is null!")
            return false
        }
        return true
    }

    suspend fun getPicTranslateResultFromCloud(param: ImageTranslateParam): PicTranslateResponseBean? {
        val pictureTranslateRequestParams = getRequestParams(param.originLanguage, param.targetLanguage, param.bitmap)
        return picTranslateCloudRequest.syncRequestPicTranslateResult(pictureTranslateRequestParams)
    }

    fun getRequestParams(oriLanguagesType: String, tarLanguagesType: String, bitmap: Bitmap): Map<String, String> {
        // MIN_PARAMETERS is only the initial capacity; the map still grows to hold the photo entry
        // later in the copied result map.
        val params: MutableMap<String, String> = HashMap(MIN_PARAMETERS)
        params[SOURCE_LANGUAGE] = oriLanguagesType
        params[DESTINY_LANGUAGE] = tarLanguagesType
        if (!isParametersLegal(params, bitmap)) {
            // A failed check returns a new empty map rather than the partly filled one, so callers
            // see no language keys either.
            return HashMap(MIN_PARAMETERS)
        }
        val innerBitmap = Bitmap.createBitmap(bitmap)
        if (BitmapUtil.isEmptyBitmap(innerBitmap)) {
            Logger.error(TAG, "innerBitmap is null or recycled")
            return HashMap(MIN_PARAMETERS)
        }
        Logger.debug(TAG, "bitmap=(${innerBitmap.width},${innerBitmap.height})")
        val result: MutableMap<String, String> = HashMap(params)
        // BITMAP_LIMIT_SIZE and BITMAP_QUALITY are passed to ImageUtils.getLimitedSizeImage.
        // NO_WRAP keeps the Base64 text free of line breaks, unlike the DEFAULT flag used in
        // PictureTranslateRequestUtil.
        val photoFile = Base64.encodeToString(ImageUtils.getLimitedSizeImage(innerBitmap, BITMAP_LIMIT_SIZE, BITMAP_QUALITY), Base64.NO_WRAP)
        result[UPLOAD_IMAGE] = photoFile
        return result
    }

    companion object {
        private const val TAG = "PicTranslateRequestHandler"

        const val BLANK_TEXT = "blank_text"
    }
}
