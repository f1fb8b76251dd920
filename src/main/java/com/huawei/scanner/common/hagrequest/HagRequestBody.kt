package com.huawei.scanner.common.hagrequest

/**
 * marketing请求体
 *
 * @param pageId 页面id
 * @param pageType 页面类型
 * @param recommendFlag 是否可以个性化推荐
 * @param recommendAdFlag 是否可以个性化推荐广告
 * @param terminalInfo 设备信息
 * @param adRequestJsonStr 广告Json串
 */
data class HagRequestBody(
    var pageId: String = "",
    var pageType: String = "",
    var recommendFlag: Boolean = false,
    var recommendAdFlag: Boolean = false,
    var terminalInfo: TerminalInfo = TerminalInfo(),
    var adRequestJsonStr: String = ""
)
