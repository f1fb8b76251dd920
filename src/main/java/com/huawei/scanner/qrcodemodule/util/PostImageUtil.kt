/*
 * Builds the report payload for a decoded code. switchType maps a code type name to a category
 * string, and getCodeScanData wraps that category and the code value in a fixed JSON shape.
 */
package com.huawei.scanner.qrcodemodule.util

import app.log.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostImageUtil {
    companion object {
        private const val TAG = "PostImageUtil"

        /**
         * 码分类
         */
        const val OTHER_TYPE = "9"
        /**
         * Category ids are strings and go into the "typeId" field as they are.
         */
        const val ALIPAY_TYPE = "2"
        const val WEIXIN_TYPE = "1"
        const val URI_TYPE = "3"
        const val ISBN_TYPE = "4"
        const val CLOUD_TYPE = "5"
        const val TEXT_TYPE = "6"

        /**
         * 将码信息封装为JSON字符串
         *
         * @param typeId:码分类
         * @param value：码信息
         * @return ：JSON格式的码信息，异常时返回空串
         */
        @JvmStatic
        fun getCodeScanData(typeId: String?, value: String?): String? {
            // Because this starts as "", a JSONException returns an empty string; the nullable
            // return is never null here.
            var codeScanData = ""

            try {
                val scenarioInfor = JSONObject()
                val codeValueInfo = JSONObject()
                val labels = JSONArray()
                val labelItem = JSONObject()
                // For example, typeId "3" and value "abc" give
                // {"scenario":"codeValue","codeValueInfo":{"typeId":"3","value":"abc"},"labels":[{"name":"codeValue"}]}.
                labelItem.put("name", "codeValue")
                labels.put(labelItem)
                codeValueInfo.put("typeId", typeId)
                codeValueInfo.put("value", value)
                scenarioInfor.put("scenario", "codeValue")
                scenarioInfor.put("codeValueInfo", codeValueInfo)
                scenarioInfor.put("labels", labels)
                codeScanData = scenarioInfor.toString()
            } catch (jsonException: JSONException) {
                Logger.error(TAG, "serviceData JSONException")
            }

            return codeScanData
        }

        /**
         * 根据码类型映射码分类
         *
         * @param type：码类型
         * @return：码分类
         */
        @JvmStatic
        fun switchType(type: String?): String {
            // Matching is exact and case-sensitive: "WeChat" gives "1", but "wechat", null or any
            // unlisted name gives "9".
            return when (type) {
                "WeChat" -> WEIXIN_TYPE
                "alipay" -> ALIPAY_TYPE
                "url" -> URI_TYPE
                "isbn" -> ISBN_TYPE
                "cloud" -> CLOUD_TYPE
                "text" -> TEXT_TYPE
                else -> OTHER_TYPE
            }
        }

    }

}
