package com.huawei.ixbeto.hitouchcommon.common.constants

import android.text.TextUtils
import com.huawei.ixbeto.hitouchcommon.common.util.GrsUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbetoUrlFetchUtil

object ServerConstants {
    const val SKILL_DISPATCH_SERVER_URL = "/hitouch/v1/queryDeviceInfo"

    private var baseUrl: String = ""
    private var defaultUrl: String = ""

    private val defaultLocalUrl: String
        get() = IxbetoUrlFetchUtil.fetchServerRelatedUrl("DEFAULT_LOCAL_URL")

    @JvmStatic
    fun getBaseUrl(): String {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = GrsUtil.getGrsUrl(GrsUtil.HostnameKey.BASE_URL)
        }
        // The contains check matches anywhere in the string, and a cached non-https value is kept,
        // so later calls skip GrsUtil and keep returning the fallback.
        if (!baseUrl.contains("https://")) {
            return defaultLocalUrl
        }
        return baseUrl
    }

    val huaShanBaseHost: String
        @JvmStatic
        get() = IxbetoUrlFetchUtil.fetchHuashanHostUrl("HUASHAN_HOST")

    @JvmStatic
    fun getDefaultUrl(): String {
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = GrsUtil.getGrsUrl(GrsUtil.HostnameKey.DEFAULT_URL)
        }
        if (!defaultUrl.contains("https://")) {
            // Unlike getBaseUrl, clearing the cache here makes the next call query GrsUtil again.
            defaultUrl = ""
            return defaultLocalUrl
        }
        return defaultUrl
    }
}
