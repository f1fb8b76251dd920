package com.huawei.scanner.basicmodule.util.extended

/**
 * 判断多个参数是否不为空
 *
 * @param firstParam 第一个参数
 * @param secondParam 第二个参数
 */
fun <T, R> ifTwoParamNotNull(firstParam: T?, secondParam: R?, block: (T, R) -> Unit) {
    // If either value is null, block is skipped silently.
    if (firstParam != null && secondParam != null) {
        block(firstParam, secondParam)
    }
}
