package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

import java.util.ArrayList

/**
 * 特性总配置信息
 *
 */
data class FeatureConfigResult(
    // 特性列表
    val featureList: List<FeatureConfig>? = ArrayList(),
    // 时间
    val time: Long? = 0,
    // 历史遗留特性
    val historyFeature: String? = ""
)
