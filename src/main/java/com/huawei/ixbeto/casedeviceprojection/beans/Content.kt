/*
 * Holds one event record and its mutable list of EventInfo entries; every field is nullable and
 * defaults to null.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

data class Content(
    var eventId: Int? = null,
    var eventInfo: MutableList<EventInfo>? = null,
    var eventName: String? = null,
    var sessionId: String? = null,
    var timeUnix: Long? = null,
    var udid: String? = null
)
