/*
 * Reads fields from JSON text returned by the translation service. It can decode a Base64-encoded
 * rendered image into a Bitmap, join the translated text of each region with line separators, or
 * read a single named string field. Each parser catches and logs its own JSON errors and returns
 * null, an empty builder or an empty string instead of throwing.
 */
package com.huawei.scanner.translatepicmodule.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import app.log.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 文本翻译服务解析类
 *
 */
object TranslateParseHelper {
    private const val TAG = "TranslateParseHelper"

    private const val EMPTY_STRING = ""

    /**
     * 解析云端图片翻译渲染后图片
     *
     * @param text json返回的报文
     * @param name 报文里渲染图片的字段
     * @return 包含图片信息的bitmap
     */
    @JvmStatic
    fun parseTranslateRenderBitmap(text: String?, name: String): Bitmap? {
        // bytes stays null when text is null, which makes the method return null.
        var bytes: ByteArray? = null
        // 如果有字符串，进行解析
        if (text != null) {
            try {
                // getString throws JSONException when the named field is missing, so a missing
                // image also yields null.
                val jsonObject = JSONObject(text)
                // 返回报文里翻译的渲染图片
                val bitmapText = jsonObject.getString(name)
                // Malformed Base64 makes decode throw IllegalArgumentException, which is caught
                // below.
                bytes = Base64.decode(bitmapText, Base64.DEFAULT)
            } catch (exception: JSONException) {
                Logger.error(TAG, "parseTranslateResult JSONException")
                return null
            } catch (illegalArgument: IllegalArgumentException) {
                Logger.error(TAG, "parseTranslateResult IllegalArgumentException")
                return null
            }
        }
        if (bytes == null) {
            return null
        }
        // BitmapFactory returns null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * 拼装文本图片翻译边框里的翻译结果
     *
     * @param translateResult json返回的报文
     * @return 拼装后的字符串
     */
    @JvmStatic
    fun getTranslateContentInfo(translateResult: String): StringBuilder {
        Logger.info(TAG, "get translate info")
        val strBuilder = StringBuilder()
        if (!TextUtils.isEmpty(translateResult)) {
            try {
                val jsonObject = JSONObject(translateResult)
                // optJSONArray returns null when resRegions is absent, and setResultBuilder then
                // leaves the builder empty.
                val regionsArray = jsonObject.optJSONArray("resRegions")
                setResultBuilder(strBuilder, regionsArray)
            } catch (exception: JSONException) {
                Logger.error(TAG, "getSingleTranslateCopyInfo JSONException")
            }
        }
        return strBuilder
    }

    private fun setResultBuilder(strBuilder: StringBuilder, regionsArray: JSONArray?) {
        if (regionsArray == null) {
            return
        }
        val length = regionsArray.length()
        // The separator goes after every region object except the one at the last index, so
        // tranContent values a, b and c come out on three lines. A missing tranContent appends an
        // empty string.
        for (i in 0 until length) {
            val regionObject = regionsArray.optJSONObject(i)
            if (regionObject != null) {
                val tranText = regionObject.optString("tranContent")
                strBuilder.append(tranText)
                if (i != length - 1) {
                    strBuilder.append(System.lineSeparator())
                }
            }
        }
    }

    /**
     * 解析翻译的结果
     * @param translateResult json返回的报文
     * @param name 报文的翻译结果的字段
     * @return String
     */
    @JvmStatic
    fun parsePicTranslateResult(translateResult: String, name: String): String {
        var result: String = EMPTY_STRING
        // 如果有字符串，进行解析
        if (!TextUtils.isEmpty(translateResult)) {
            try {
                Logger.info(TAG, "parsePicTranslateResult: $name")
                // Invalid JSON or a missing field throws JSONException here or on the next read,
                // which leaves result as the empty string.
                val jsonObject = JSONObject(translateResult)
                // 返回报文里翻译结果
                result = jsonObject.getString(name)
            } catch (exception: JSONException) {
                Logger.info(TAG, "parsePicTranslateResult:" + exception.message)
            }
        }
        return result
    }
}
