package com.huawei.scanner.common.hagrequest

/**
 * 动作信息
 */
data class Action(
    var h5Url: String? = "",
    var deeplink: String? = "",
    var webURL: String? = "",
    var deepLink: NativeAppLinkInteraction? = NativeAppLinkInteraction(),
    var abilityType: String? = "",
    var abilityInfo: AbilityInfo? = AbilityInfo()
)
