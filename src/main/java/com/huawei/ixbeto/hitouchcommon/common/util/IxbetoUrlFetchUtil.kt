/*
 * Each fetch method reads the value stored under name from one fixed JSON config file, using the
 * app context from IxbeToEnvironmentUtil. The methods differ only in which file they read. GrsUtil
 * uses fetchServerRelatedUrl with HostnameKey names as the keys.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import app.util.JsonValueFetchUtil

/**
 * 从json配置文件中获取链接等信息的工具类
 *
 */

object IxbetoUrlFetchUtil {
    private const val TAG = "IxbetoUrlFetchUtil"
    private const val ABOUT_PRIVACY = "privacy_links.json"

    /**
     * server_constant.json holds the path suffixes that GrsUtil appends to its resolved routes.
     */
    private const val SERVER_RELATED = "server_constant.json"

    private const val FILE_PATH = "file_path.json"

    private const val IXBETO_HUASHAN_HOST = "ixbeto_huashan_host.json"

    @JvmStatic
    fun fetchAboutPrivacyUrl(name: String?): String {
        return JsonValueFetchUtil.getValue(IxbeToEnvironmentUtil.getAppContext(), ABOUT_PRIVACY, name)
    }

    @JvmStatic
    fun fetchServerRelatedUrl(name: String?): String {
        return JsonValueFetchUtil.getValue(IxbeToEnvironmentUtil.getAppContext(), SERVER_RELATED, name)
    }

    @JvmStatic
    fun fetchFilePathUrl(name: String?): String {
        return JsonValueFetchUtil.getValue(IxbeToEnvironmentUtil.getAppContext(), FILE_PATH, name)
    }

    @JvmStatic
    fun fetchHuashanHostUrl(name: String?): String {
        return JsonValueFetchUtil.getValue(IxbeToEnvironmentUtil.getAppContext(), IXBETO_HUASHAN_HOST, name)
    }
}
