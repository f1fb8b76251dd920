package com.huawei.hag.abilitykit.proguard

/**
 * A parcel's details as the express detail page shows them: its status text, company, number,
 * the data's source, its trace and, where the source has one, a badge that loads itself into the
 * page.
 */
class ExpressDetailsBean {
    var details: List<TraceItem>? = null
    var status: String? = null
    var company: String? = null
    var number: String? = null
    var source: String? = null
    var badge: Badge? = null

    class TraceItem {
        var time: String? = null
        var context: String? = null
    }

    fun interface Badge {
        fun load()
    }
}
