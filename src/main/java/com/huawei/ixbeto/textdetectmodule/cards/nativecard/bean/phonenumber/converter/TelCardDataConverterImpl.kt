/*
 * Builds cards from the detected number alone, without any contacts lookup.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter

import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.TelNativeCardData

class TelCardDataConverterImpl : ContactCardDataConverter {
    override fun getCardsDataFromPhoneNumber(phoneNumber: NlpResultJsonObject.PhoneNumber,
                                             contactRelations: List<ContactRelationNativeCardData>): List<BaseNativeCardData> {
        // Both sides go through getStandardPhoneNum before the comparison, so a relation can match
        // even when its raw tel differs from the detected text.
        val relation = contactRelations.filter {
            PhoneNumberUtils.getStandardPhoneNum(it.tel) == PhoneNumberUtils.getStandardPhoneNum(phoneNumber.number)
        }
        // Matching relations replace the plain card; if none match, exactly one TelNativeCardData
        // for the raw number is returned.
        return relation.takeIf { it.isNotEmpty() } ?: listOf(TelNativeCardData(phoneNumber.number))
    }

    /**
     * With no contacts lookup there is nothing to build from a name, so this returns an empty
     * list.
     */
    override fun getCardsDataFromName(name: String): List<BaseNativeCardData> = emptyList()
}
