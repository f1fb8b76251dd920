/*
 * Card data for detected email addresses, each with an optional contact name, always valid, with
 * card type "email".
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

data class EmailNativeCardData(
    val emails: List<Email> = emptyList()
): BaseNativeCardData(), Serializable {
    data class Email(
        val address: String,
        val name: String?
    )

    /**
     * Both parsers return no card rather than one with an empty list.
     */
    override fun isValid(): Boolean = true
    override fun getCardType(): String = "email"
}
