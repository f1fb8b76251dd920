/*
 * Pairs one phone number with a contact's identity and an optional callback; unlike the detail
 * card, the name may be null, and every instance is valid.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

data class ContactNativeCardData(
    val tel: String,
    override val name: String?,
    override val avatar: String?,
    override val contactId: String,
    val showDetailFunction: (() -> Unit)?
) : BaseNativeCardData(), Serializable, ContactOneself {

    override fun isValid(): Boolean = true

    override fun getCardType() = "contacts"
}
