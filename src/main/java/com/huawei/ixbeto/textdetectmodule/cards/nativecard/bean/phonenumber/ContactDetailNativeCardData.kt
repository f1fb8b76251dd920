/*
 * Carries a contact's detail entries, identity fields and an optional callback; every instance is
 * valid and tagged contact_detail.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

/**
 * Equality covers the callback too, which is compared by reference.
 */
data class ContactDetailNativeCardData(
    val details: List<ContactDetailItem>,
    override val name: String,
    override val avatar: String?,
    override val contactId: String,
    val showDetailFunction: (() -> Unit)?
) : BaseNativeCardData(), Serializable, ContactOneself {

    override fun isValid(): Boolean = true

    override fun getCardType() = "contact_detail"
}
