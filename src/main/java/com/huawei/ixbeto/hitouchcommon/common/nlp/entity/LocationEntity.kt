/*
 * Data model of one recognized location: its type and text forms, an optional nested adornLocation
 * of the same type, and a CoreLocation. CoreLocation splits the place into administrative and road
 * levels, each a ChildLocation holding a text value and optional Extend details.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class LocationEntity : BaseEntity() {
    var type: String? = null

    var adornLocation: LocationEntity? = null

    var coreLocation: CoreLocation? = null

    /**
     * Kept as a String rather than a Boolean, so any text value passes through unchanged.
     */
    var isAbstract: String? = null

    var oriText: String? = null

    var normalizedText: String? = null

    var driveText: String? = null

    class CoreLocation {
        var value: String? = null

        var province: ChildLocation? = null

        var city: ChildLocation? = null

        var district: ChildLocation? = null

        var subDistrict: ChildLocation? = null

        var county: ChildLocation? = null

        var town: ChildLocation? = null

        var village: ChildLocation? = null

        var subVillage: ChildLocation? = null

        var region: ChildLocation? = null

        var road: ChildLocation? = null

        var other: ChildLocation? = null

        var location: ChildLocation? = null
    }

    class ChildLocation {
        var value: String? = null

        var extend: Extend? = null
    }

    class Extend {
        var branch: String? = null

        var target: String? = null

        var other: String? = null

        var nsA: String? = null

        var nsB: String? = null

        var direction: String? = null

        var person: String? = null

        var gateInfo: String? = null

        var roadNo: String? = null

        /**
         * These two Int fields default to 0 and keep that value when never set, unlike the
         * nullable String fields of Extend.
         */
        var hasAirport: Int = 0

        var hasTrainStat: Int = 0
    }
}
