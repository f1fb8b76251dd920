/*
 * Holds a JS-template service card's template URL, data, style and type, and reports the fixed
 * service id petalSearch.
 */
package com.huawei.scanner.hwclassify.bean

/**
 * 透传服务卡ViewBean
 *
 */
class PetalViewBean : BaseViewBean() {
    var jsTemplateUrl: String = ""
    var jsData: String = ""
    var cardStyle: String = ""
    var cardType: String = ""

    override fun getServiceId(): String {
        return PETAL_REPORT_ID
    }

    companion object {
        private const val PETAL_REPORT_ID = "petalSearch"
    }
}
