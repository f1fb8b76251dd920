package com.huawei.scanner.hwclassify.bean

/**
 * 卡路里ViewBean
 *
 * @property calorie
 */

// CHECKSTYLE:OFF
data class  HagCalorieViewBean(val calorie: Int) : HagCloudViewBean()
// CHECKSTYLE:ON
