/*
 * Holds a single email address as a plain value type.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email

data class Email(
    val address: String
)
