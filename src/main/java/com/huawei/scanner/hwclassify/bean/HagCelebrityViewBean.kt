package com.huawei.scanner.hwclassify.bean

/**
 * 名人viewBean
 *
 * @property profession
 */

// CHECKSTYLE:OFF
data class HagCelebrityViewBean(val profession: String) : HagCloudViewBean()
// CHECKSTYLE:ON
