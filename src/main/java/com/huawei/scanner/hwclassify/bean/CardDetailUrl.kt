/*
 * Alternative link targets for a card: deep link, web URL or quick app, each nullable.
 */
package com.huawei.scanner.hwclassify.bean

/**
 * 卡片跳转URL
 */
data class CardDetailUrl(
    val deepLink: DeepLink?,
    val webURL: String?,
    val quickApp: QuickApp?
) {
    data class DeepLink(
        val url: String?,
        val appPackage: String?
    )

    data class QuickApp(
        val url: String?
    )
}
