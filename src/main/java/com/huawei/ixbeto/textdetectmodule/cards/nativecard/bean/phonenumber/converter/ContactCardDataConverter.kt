/*
 * Defines how a detected phone number, or a plain name, is turned into a list of native cards.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter

import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData

interface ContactCardDataConverter {
    /**
     * contactRelations holds name and number pairs that an implementation may return as cards in
     * place of the number.
     */
    fun getCardsDataFromPhoneNumber(phoneNumber: NlpResultJsonObject.PhoneNumber, contactRelations: List<ContactRelationNativeCardData>): List<BaseNativeCardData>
    fun getCardsDataFromName(name: String): List<BaseNativeCardData>
}
