package com.huawei.scanner.basicmodule.util.basic

/**
 * 根据lower和upper修正原始值，如果lower大于upper, 则直接返回原始值
 *
 * @param lower 最小值
 * @param upper 最大值
 * @return 如果lower大于upper, 则直接返回原始值, 否则如果value大于upper，则直接upper值返回，如果value小于lower，则直接lower值返回，否则返回原始值
 */
fun Float.setLowerAndUpperLimits(lower: Float, upper: Float): Float {
    // Equal bounds still clamp, e.g. 5f with 3f..3f gives 3f; reversed bounds leave the value
    // unchanged.
    if (!(lower > upper)) {
        when {
            this > upper -> {
                return upper
            }
            this < lower -> {
                return lower
            }
        }
    }
    return this
}
