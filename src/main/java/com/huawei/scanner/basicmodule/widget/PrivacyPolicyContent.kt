/*
 * Plain data holder for one privacy-policy entry: title, content, type, optional bold text and an
 * optional list of link items.
 */
package com.huawei.scanner.basicmodule.widget

/**
 * PrivacyPolicyContent
 */
open class PrivacyPolicyContent(
    var isTextView: Boolean,
    var titleStr: String?,
    var contentStr: String?,
    var strType: Int
) {
    var boldString: String? = null

    var isUrl = false

    var urlContentList: List<UrlContent>? = null

    var isTop = false

    class UrlContent {
        var urls: String? = null

        var urlStr: String? = null
    }
}
