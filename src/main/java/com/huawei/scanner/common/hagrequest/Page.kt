/*
 * Holds one page's background image, column list and naming, type and presentation strings; every
 * field is nullable, but defaults to an empty value rather than null.
 */
package com.huawei.scanner.common.hagrequest

data class Page(
    var backgroundImage: ImageInfo? = ImageInfo(),
    var columns: List<Column>? = ArrayList(),
    var pageId: String? = "",
    var pageName: String? = "",
    var pageNameVisible: String? = "",
    var pageType: String? = "",
    var presentation: String? = ""
)
