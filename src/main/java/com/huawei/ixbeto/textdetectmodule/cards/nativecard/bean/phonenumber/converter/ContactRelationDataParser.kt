/*
 * Extracts contact relations from an NLP result. Each relation entity holds indices into the
 * result's phone numbers and names, which are resolved to a tel and a standard name. A relation is
 * dropped if either value is missing or empty, or if an index is out of range. Duplicates are then
 * removed, and the first of each is kept.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter

import com.huawei.hag.abilitykit.proguard.PhoneNumberUtils
import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.ContactRelationNativeCardData

class ContactRelationDataParser {
    fun parseRelation(nlpResultJsonObject: NlpResultJsonObject): List<ContactRelationNativeCardData> {
        val entities: List<NlpResultJsonObject.Contacts.ContactEntity> = nlpResultJsonObject.relationEntity?.contacts?.entities ?: emptyList()
        val contactRelations = entities
                .mapNotNull { entity ->
                    try {
                        // entity.number and entity.name are list indices; an index that is out of
                        // range throws, and the catch below skips that entity.
                        val tel = nlpResultJsonObject.entity?.phoneNumbers?.get(entity.number)?.number
                        val name = nlpResultJsonObject.entity?.names?.get(entity.name)?.standardName
                        if (tel.isNullOrEmpty() || name.isNullOrEmpty()) {
                            null
                        } else {
                            ContactRelationNativeCardData(tel, name)
                        }
                    } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
                        null
                    }
                }
        // The set stores standardized copies, so two relations whose numbers standardize alike and
        // share a name count as one; the list keeps the first of them, in its original form and
        // order.
        val (tempList, _) = contactRelations.fold(Pair<MutableList<ContactRelationNativeCardData>, MutableSet<ContactRelationNativeCardData>>(mutableListOf(), mutableSetOf())) { (list, set), relation ->
            if (set.add(ContactRelationNativeCardData(PhoneNumberUtils.getStandardPhoneNum(relation.tel), relation.name)))
                list.apply { add(relation) } to set
            else list to set
        }
        return tempList
    }
}
