package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.util.TimeUtils
import java.util.Calendar

/**
 * Puts an order's times into the calendar's full form: a time without a year ("MM-dd", "MM-dd HH:mm") takes this
 * year, and the end of a range that would then come before its start takes the next.
 */
class CalendarService {
    fun normalizeTime(time: String): String = TimeUtils.addYear(time)

    fun parseTimeRange(startTime: String?, endTime: String?): Map<String, String> {
        val start = normalizeTime(startTime ?: "")
        var end = normalizeTime(endTime ?: "")
        if (!endTime.isNullOrBlank() && !TimeUtils.isTimeHasYear(endTime) && millis(end) in 1 until millis(start)) {
            val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
            end = "$nextYear-$endTime"
        }
        return mapOf("start_time" to start, "end_time" to end)
    }

    private fun millis(time: String): Long {
        val withMinutes = TimeUtils.parseTime(time, "yyyy-MM-dd HH:mm")
        return if (withMinutes != 0L) withMinutes else TimeUtils.parseTime(time, "yyyy-MM-dd")
    }
}
