package com.huawei.scanner.basicmodule.util.basic

import kotlin.math.abs

private const val EPSILON = 0.000001

/**
 * @param other 需要比较的另一个double类型的数字
 * @return 当前数字与其它数字是否相同
 */
fun Double.isEquals(other: Double): Boolean {
    // The tolerance is absolute, so 1.0000001 equals 1.0 whatever the magnitude of the operands.
    return abs(this - other) < EPSILON
}
