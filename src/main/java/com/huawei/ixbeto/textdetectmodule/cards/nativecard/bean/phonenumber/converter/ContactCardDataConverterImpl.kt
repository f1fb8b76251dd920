/*
 * Builds cards from the device's contacts. For a phone number it tries matching contacts first,
 * then the yellow-page lookup, then falls back to TelCardDataConverterImpl, and each of the three
 * paths returns at least one card. For a name it turns each matching contact into either a compact
 * card or a detail card, with item counts capped by the companion limits. The context comes from
 * BaseAppUtil on every call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardReporter
import com.huawei.hag.abilitykit.proguard.ContactActions
import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.ixbeto.hitouchsdk.bean.ContactInfo
import com.huawei.ixbeto.hitouchsdk.bean.YellowData
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactDetailItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactDetailNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

class ContactCardDataConverterImpl : ContactCardDataConverter {
    override fun getCardsDataFromPhoneNumber(phoneNumber: NlpResultJsonObject.PhoneNumber,
                                             contactRelations: List<ContactRelationNativeCardData>): List<BaseNativeCardData> {
        val contacts = PhoneNumberUtils.queryContactsByPhoneNumber(BaseAppUtil.getContext(), phoneNumber.number)
        return if (contacts.isNotEmpty())
            // Each matching contact gives one card, and clicking it opens that contact by its id.
            contacts.map { ContactNativeCardData(phoneNumber.number, it.name, it.contactPhoto, it.contactId, { ContactActions.openContact(it.contactId, null) }) }
        else
            with(getYellowData(BaseAppUtil.getContext(), phoneNumber.number)) {
                val name = this?.name
                // A yellow result without a name is handled as if there were no result and falls
                // through to the tel cards; a card built from it reports the ypid on click instead
                // of opening a contact.
                if (this != null && name != null)
                    listOf(ContactNativeCardData(phoneNumber.number, name, photo, ypid, { CardReporter.reportYellowPage(ypid, null) }))
                else
                    TelCardDataConverterImpl().getCardsDataFromPhoneNumber(phoneNumber, contactRelations)
            }
    }

    override fun getCardsDataFromName(name: String): List<BaseNativeCardData> {
        val contactsInfoName: MutableList<ContactInfo> = PhoneNumberUtils.queryContactsByName(BaseAppUtil.getContext(), name, arrayListOf())
        val contactCardDataList: MutableList<BaseNativeCardData> = mutableListOf()
        val cardClickListener: () -> Unit = {}
        // distinct() drops contacts that compare equal, so each one yields at most one card; every
        // card carries the queried name, not the contact's own name.
        for (contactInfo in contactsInfoName.distinct()) {
            val phoneNumbers = contactInfo.phoneNumbers
            val emails = contactInfo.emails
            // Exactly one number and no email gives the compact card; any other mix, including no
            // numbers at all, gives the detail card.
            val card = if (phoneNumbers.size == 1 && emails.isEmpty()) {
                val tel = if (phoneNumbers.isEmpty()) {
                    ""
                } else {
                    phoneNumbers[0].number
                }
                ContactNativeCardData(tel, name, contactInfo.contactPhoto, contactInfo.contactId, { ContactActions.openContact(contactInfo.contactId, null) })
            } else {
                var telList = phoneNumbers.map { ContactDetailItem.TelItem(it.number, it.label) }
                // For example, 5 numbers and 2 emails keep 2 numbers and 1 email, three items in
                // all, while 5 numbers and no email keep 3 numbers.
                val limitItems = if (emails.isNullOrEmpty()) LIMIT_ITEMS_TEL_WITHOUT_EMAIL else LIMIT_ITEMS_TEL_WITH_EMAIL
                if (telList.size > limitItems) {
                    telList = telList.subList(0, limitItems)
                }
                var emailList = emails.map { ContactDetailItem.EmailItem(it) }
                if (emailList.size > LIMIT_ITEMS_EMAIL) {
                    emailList = emailList.subList(0, LIMIT_ITEMS_EMAIL)
                }
                // Numbers come before the email in the item list.
                ContactDetailNativeCardData(telList + emailList, name, contactInfo.contactPhoto, contactInfo.contactId, cardClickListener)
            }
            contactCardDataList.add(card)
        }
        return contactCardDataList
    }

    /**
     * Returns null when the contacts permission is missing, which sends the caller on to the tel
     * fallback.
     */
    private fun getYellowData(context: Context, phoneNumber: String): YellowData? {
        return if (PermissionAdapter.hasPermission(ConstantValue.CONTACTS_PERMISSION, context))
            PhoneNumberUtils.getYellowPageData(context, phoneNumber)
        else null
    }

    companion object {
        private const val LIMIT_ITEMS_EMAIL = 1
        private const val LIMIT_ITEMS_TEL_WITHOUT_EMAIL = 3
        private const val LIMIT_ITEMS_TEL_WITH_EMAIL = 2
    }
}
