/*
 * Pairs an optional Box with a nullable confidence number and label string.
 */
package com.huawei.common.bean.petal

data class DataX(
    val box: Box?,
    val confidence: Double?,
    val label: String?
)
