/*
 * Looks up privacy-link values by key in the bundled huawei_privacy.json through
 * JsonValueFetchUtil. The two lookups differ only on a missing value: getPrivacyUrl throws, while
 * getPrivacyQuestionUrl logs and returns whatever came back. That is why CustomConfigurationUtil
 * retries question URLs with "en" but lets other link errors propagate.
 */
package com.huawei.scanner.basicmodule.util.business

import android.text.TextUtils
import app.log.Logger
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * 华为隐私声明类
 *
 */
object HwPrivacyStringUtil {
    private const val TAG = "HwPrivacyStringUtil"

    private const val FILE_NAME = "huawei_privacy.json"

    /**
     * get the Url property by the key.
     *
     * @return String
     */
    @JvmStatic
    fun getPrivacyUrl(key: String?): String {
        val context = BaseAppUtil.getContext()
        val huaweiUrl = JsonValueFetchUtil.getValue(context,
            FILE_NAME, key)
        if (TextUtils.isEmpty(huaweiUrl)) {
            // Throws on an empty value, so callers never receive an empty link from this method.
            throw java.lang.IllegalArgumentException("url not found for name: $key")
        }
        return huaweiUrl
    }

    /**
     * get the Url property by the language.
     *
     * @return String
     */
    @JvmStatic
    fun getPrivacyQuestionUrl(language: String?): String {
        val context = BaseAppUtil.getContext()
        val value = JsonValueFetchUtil.getValue(context,
            FILE_NAME, language)
        if (TextUtils.isEmpty(value)) {
            Logger.error(TAG, "url not found for language: $language")
        }
        // This may be empty; callers must check, as getHuaWeiConsumerPrivacyQuestionsUrl does.
        return value
    }
}
