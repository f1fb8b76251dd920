package com.huawei.scanner.common.hagrequest

/**
 * 服务卡片详情
 *
 * @property url 深链接
 * @property appName 应用名
 * @property appPackage 应用包名
 * @property minVersion 应用最小版本号
 */
data class InterActionDeepLink(
        val url: String? = "",
        val appName: String? = "",
        val appPackage: String? = "",
        val minVersion: Int? = -1
) {
    /**
     * 判断深链接不为空
     *
     * @return true:url不为空，返回true
     */
    fun isValid(): Boolean {
        // A null, empty or whitespace-only url, including the default empty string, counts as
        // invalid.
        return !(url.isNullOrBlank())
    }
}
