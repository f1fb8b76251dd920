/*
 * Returns the given GRS URL unchanged for both identify and shop lookups, as static methods for
 * Java callers.
 */
package com.huawei.scanner.networkmodule.util

import kotlin.jvm.JvmStatic

/**
 * 识图相关的url获取工具类
 *
 */
object UrlFetchUtil {
    @JvmStatic
    fun fetchIdentifyUrl(grsUrl: String): String {
        return grsUrl
    }

    @JvmStatic
    fun fetchShopUrl(grsUrl: String): String {
        return grsUrl
    }
}
