/*
 * Payment method choices, each with an integer code, where UNSELECT is 0.
 */
package com.huawei.scanner.paymodule

enum class PayMethodEnum(val value: Int) {
    UNSELECT(0),
    HUAWEI_PAY(1),
    ALI_PAY(2),
    WEIXIN_PAY(3)
}
