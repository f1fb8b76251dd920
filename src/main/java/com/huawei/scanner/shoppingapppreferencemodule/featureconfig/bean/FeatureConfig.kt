package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

/** 特征库商详开关配置数据实体类 */
data class FeatureConfig(
    val name: String? = "",
    val available: String? = "",
    val blacklist: MutableList<Int>? = ArrayList(),
    val availablePkgList: MutableList<String>? = ArrayList(),
    val availableRuleList: MutableList<String>? = ArrayList(),
    val availableDeviceNameList: MutableList<String>? = ArrayList(),
    val availableRomVerList: MutableList<String>? = ArrayList(),
)
