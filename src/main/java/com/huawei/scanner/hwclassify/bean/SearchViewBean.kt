/*
 * Holds a search URL and detail HTML, and reports the fixed service id microsoft.
 */
package com.huawei.scanner.hwclassify.bean

/**
 * 微软搜索bean
 */
class SearchViewBean : BaseViewBean()  {
    companion object {
        private const val MICROSOFT_ID = "microsoft"
    }
    var searchUrl: String? = null
    var detailHtml: String? = null
    override fun getServiceId(): String {
        return MICROSOFT_ID
    }

}
