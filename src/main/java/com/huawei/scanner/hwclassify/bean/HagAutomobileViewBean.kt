package com.huawei.scanner.hwclassify.bean

/**
 * 汽车ViewBean
 *
 * @property price
 */

// CHECKSTYLE:OFF
data class HagAutomobileViewBean(val price: String) : HagCloudViewBean()
// CHECKSTYLE:ON
