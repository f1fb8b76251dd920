/*
 * Time entity holding the original text plus an optional start/end span and an optional repeat
 * rule, with a nested class for each part.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.entity

class TimeEntity : BaseEntity() {
    var oriText: String? = null
    var normalTime: NormalTime? = null
    var repeatTime: RepeatTime? = null

    class Time {
        /**
         * Defaults to 0 rather than null, so an unset time reads as 0.
         */
        var timestamp: Long = 0
        var section: String? = null
    }

    class NormalTime {
        var start: Time? = null
        var end: Time? = null
    }

    class RepeatTime {
        var year: ChildRepeat? = null
        var month: ChildRepeat? = null
        var quarter: ChildRepeat? = null
        var week: ChildRepeat? = null
        var day: ChildRepeat? = null
        var weekDay: ChildRepeat? = null
        var period: ChildRepeat? = null
        var time: ChildTime? = null
    }

    /**
     * The repeat flag is a string, while start and end are integers that default to 0.
     */
    class ChildRepeat {
        var isRepeat: String? = null
        var start = 0
        var end = 0
    }

    class ChildTime {
        var start: String? = null
        var end: String? = null
        var type: String? = null
    }
}
