package com.huawei.scanner.hwclassify.bean

/**
 * 端侧食物查询信息
 *
 * @property id 识别食物id
 * @property totalCalorie 总热量（千卡）
 * @property weight 食物重量（克）
 */

// CHECKSTYLE:OFF
data class HagFoodQueryBean(val id: String, val totalCalorie: String, val weight: String)
// CHECKSTYLE:ON
