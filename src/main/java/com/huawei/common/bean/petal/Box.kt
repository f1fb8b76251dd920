/*
 * Holds a box as nullable center coordinates plus height and width, all doubles.
 */
package com.huawei.common.bean.petal

data class Box(
    val center_x: Double?,
    val center_y: Double?,
    val height: Double?,
    val width: Double?
)
