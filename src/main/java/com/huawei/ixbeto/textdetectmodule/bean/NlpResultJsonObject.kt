/*
 * Gson model of an NLP result, where @SerializedName maps JSON keys such as ENTITY and
 * REL_ENTITIES to Kotlin properties. Top-level and list fields default to null, so absent keys
 * stay null.
 */
package com.huawei.ixbeto.textdetectmodule.bean

import com.google.gson.annotations.SerializedName

data class NlpResultJsonObject(
    @SerializedName("ENTITY") val entity: Entity? = null,
    @SerializedName("REL_ENTITIES") val relationEntity: RelationEntity? = null
) {
    data class RelationEntity(
        @SerializedName("CONTACTS") val contacts: Contacts? = null
    )

    data class Contacts(
        @SerializedName("entities") val entities: List<ContactEntity>? = null
    ) {

        /**
         * Both fields are Ints, so the JSON must hold numbers here, and a missing key leaves 0.
         */
        data class ContactEntity(
            @SerializedName("number") var number: Int = 0,
            @SerializedName("name") var name: Int = 0
        )
    }

    /**
     * Each category is a separate optional list, so a result with only emails leaves the other
     * three null.
     */
    data class Entity(
        @SerializedName("PHONE_NUMBER") val phoneNumbers: List<PhoneNumber>? = null,
        @SerializedName("URL") val urls: List<Url>? = null,
        @SerializedName("EMAIL") val emails: List<Email>? = null,
        @SerializedName("NAME") val names: List<Name>? = null
    )

    data class Url(
        @SerializedName("url") var url: String
    )

    data class PhoneNumber(
        @SerializedName("number") var number: String,
        @SerializedName("origin") var origin: String
    )

    data class Email(
        @SerializedName("email") var email: String
    )

    data class Name(
        @SerializedName("standardName") var standardName: String
    )
}
