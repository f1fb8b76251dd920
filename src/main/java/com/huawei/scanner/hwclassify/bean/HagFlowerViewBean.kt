package com.huawei.scanner.hwclassify.bean

/**
 * 植物属性
 *
 * @property alias
 * @property genus
 * @property family
 */

// CHECKSTYLE:OFF
data class HagFlowerViewBean(val alias: String, val genus: String, val family: String) : HagCloudViewBean()
// CHECKSTYLE:ON
