/*
 * Gson-mapped container of entity lists keyed by upper-case JSON names; a key missing from the
 * JSON leaves its list null.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

import com.google.gson.annotations.SerializedName

/**
 * The IDENTITY key fills taobaoCodes, and calendars has no annotation, so Gson reads it from a key
 * named calendars.
 */
data class Entity(
    @SerializedName("TIME")
    var times: List<TimeEntity>? = null,
    @SerializedName("LOCATION")
    var locations: List<LocationEntity>? = null,
    @SerializedName("NAME")
    var names: List<NameEntity>? = null,
    @SerializedName("PHONE_NUMBER")
    var numbers: List<PhoneNumberEntity>? = null,
    @SerializedName("EXPRESS_NUMBER")
    var expresses: List<ExpressEntity>? = null,
    @SerializedName("URL")
    var urls: List<URLEntity>? = null,
    @SerializedName("EMAIL")
    var emails: List<EmailEntity>? = null,
    @SerializedName("IDENTITY")
    var taobaoCodes: List<TaobaoEntity>? = null,
    var calendars: List<CalendarEntity>? = null
)
