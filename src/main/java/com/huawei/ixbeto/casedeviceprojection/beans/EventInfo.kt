/*
 * Describes one entry in a Content event's eventInfo list: string fields plus integer plateOrder
 * and itemOrder, all nullable and null by default.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

data class EventInfo(
    var category: String? = null,
    var itemDes: String? = null,
    var item: String? = null,
    var itemOrder: Int? = null,
    var itemTitle: String? = null,
    var plate: String? = null,
    var plateOrder: Int? = null
)
