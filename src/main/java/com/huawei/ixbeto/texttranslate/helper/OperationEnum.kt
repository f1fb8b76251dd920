/*
 * Direction names that the reporter writes as the opt field of its operation reports.
 */
package com.huawei.ixbeto.texttranslate.helper

enum class OperationEnum(val value: String) {
    EXPAND("expand"),
    COLLAPSE("collapse"),
    DEFAULT("default")
}
