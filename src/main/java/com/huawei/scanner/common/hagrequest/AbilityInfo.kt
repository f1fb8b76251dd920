package com.huawei.scanner.common.hagrequest

/**
 * 能力信息
 */
data class AbilityInfo(
    var body: InquiryResultCommand? = InquiryResultCommand(),
    var abilityId: String? = "",
    var abilityName: String? = "",
    var appName: String? = "",
    var packageName: String? = "",
    var deeplink: String? = ""
)
