package com.huawei.scanner.hwclassify.bean

/**
 * Kirin卡路里
 *
 * @property weight
 * @property totalCalorie
 */

// CHECKSTYLE:OFF
data class HagKirinCalorieViewBean(val weight: Int, val totalCalorie: Int, val calorie: Int) : HagCloudViewBean()
// CHECKSTYLE:ON
