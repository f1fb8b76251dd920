/*
 * Pairs a phone number with a required non-null name; it is always valid, is tagged
 * contact_relation, and has no contact identity or callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

data class ContactRelationNativeCardData(
    val tel: String,
    val name: String
) : BaseNativeCardData(), Serializable {
    override fun isValid(): Boolean = true

    override fun getCardType() = "contact_relation"
}
