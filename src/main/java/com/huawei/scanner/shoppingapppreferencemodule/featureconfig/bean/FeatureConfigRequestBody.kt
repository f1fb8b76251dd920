package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

/** 特征库商详开关配置查询信息 */
data class FeatureConfigRequestBody(
    var appVer: String = "",
    var category: String = "supportAbilityQuery",
    var deviceName: String = "",
    var deviceUdid: String = "",
    var deviceId: String = "",
    var emuiVer: String = "",
    var ext: String = "",
    var language: String = "",
    var net: String = "",
    var osType: String = "",
    var osVer: String = "",
    var pixel: String = "",
    var romVer: String = "",
    var time: String = "",
    var timeZone: String = "",
    var userId: String = "",
)
