/*
 * Formats and parses date strings with fixed SimpleDateFormat patterns, and keeps one stored
 * timestamp for an interval check. parseTime is the shared parser: isTimeHasYear and isValidTime
 * call it with several patterns and read a 0 result as no match. addYear uses isTimeHasYear to
 * decide whether to add the current year. isSatisfyTimeInterval reads and then overwrites the
 * stored value, so each result depends on the previous call.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.annotation.SuppressLint
import android.text.TextUtils
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.JvmStatic

@SuppressLint("SimpleDateFormat")
object TimeUtils {

    const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"

    const val MM_DD = "MM-dd"

    const val YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm"

    const val YYYY = "yyyy"

    const val MM_DD_HH_MM = "MM-dd HH:mm"

    const val YYYY_MM_DD = "yyyy-MM-dd"

    /**
     * Settings key under which isSatisfyTimeInterval stores the last call time as a
     * YYYY_MM_DD_HH_MM_SS string.
     */
    const val GETPHONE_LAST_RECORDED_TIME = "GETPHONE_LAST_RECORDED_TIME"

    private const val MILLISECOND_TO_SECOND_UNIT = 1000

    private const val SECOND_TO_HOUR_UNIT = 3600

    private const val DEFAULT_TIME_INTERVAL_BY_HOUR = 72

    private const val TAG = "TimeUtils"

    @JvmStatic
    fun addYear(input: String): String {
        if (input.isBlank()) {
            Logger.warn(TAG, "addYear, input is null")
            return ""
        }
        // Input without a year, such as "05-20", becomes the current year, a dash and "05-20".
        // Input that a year pattern accepts is returned unchanged.
        return if (!isTimeHasYear(input)) {
            getTodayYear() + "-" + input
        } else input
    }

    @JvmStatic
    fun getTodayDate(): String {
        val date = Date()
        return SimpleDateFormat(MM_DD).format(date)
    }

    @JvmStatic
    fun getTodayYear(): String {
        val date = Date()
        return SimpleDateFormat(YYYY).format(date)
    }

    fun getNextLeapYear(): String {
        val currentYear = getTodayYear().toInt()
        val remainder = currentYear % 4
        // A year divisible by 4 has remainder 0, so the result is four years later rather than
        // that same year. Any other year moves up to the next multiple of 4.
        val nextLeapYear = currentYear + (4 - remainder)
        return nextLeapYear.toString()
    }

    fun isThisLeapYear(): Boolean {
        return getTodayYear().toInt() % 4 == 0
    }

    fun currentTimeStampInString(millisecond: Long): String {
        val date = Date(millisecond)
        return SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).format(date)
    }

    @JvmStatic
    fun isSatisfyTimeInterval(millisecondTime: Long): Boolean {
        val dateFormat = SimpleDateFormat(YYYY_MM_DD_HH_MM_SS)
        val context = IxbeToEnvironmentUtil.getAppContext()
        val lastTimestampInString = HiActionSettings.getTransmissionString(context, GETPHONE_LAST_RECORDED_TIME)
        // The new time is saved before the comparison, so every call resets the baseline for the
        // next one, even when the old value fails to parse.
        HiActionSettings.commitTransmissionString(context, GETPHONE_LAST_RECORDED_TIME, currentTimeStampInString(millisecondTime))
        if (lastTimestampInString.isEmpty()) return false
        try {
            val lastTimestamp = dateFormat.parse(lastTimestampInString)
            val timeInterval = Date(millisecondTime).time - lastTimestamp.time
            // Integer division truncates to whole hours, so 71 h 59 min gives 71 and fails the
            // 72-hour threshold. A time earlier than the stored one gives a negative value and
            // also fails.
            if (timeInterval / MILLISECOND_TO_SECOND_UNIT / SECOND_TO_HOUR_UNIT >= DEFAULT_TIME_INTERVAL_BY_HOUR) {
                return true
            }
        } catch (e: ParseException) {
            Logger.error(TAG, "parseTime exception when calculate time interval")
        }
        return false
    }

    @JvmStatic
    fun isTimeHasYear(time: String): Boolean {
        if (time.isBlank()) {
            Logger.warn(TAG, "addYear, input is null")
            return false
        }
        // DateFormat.parse(String) only needs the start of the text to match, so a string that
        // includes a time also passes the date-only pattern.
        return (parseTime(time, YYYY_MM_DD_HH_MM) != 0L) || (parseTime(time, YYYY_MM_DD) != 0L)
    }

    @JvmStatic
    fun isValidTime(time: String): Boolean {
        return (parseTime(time, YYYY_MM_DD_HH_MM) != 0L) || (parseTime(time, YYYY_MM_DD) != 0L)
                || (parseTime(time, MM_DD) != 0L) || (parseTime(time, MM_DD_HH_MM) != 0L)
    }

    @JvmStatic
    fun parseTime(input: String, format: String): Long {
        if (TextUtils.isEmpty(input)) {
            Logger.warn(TAG, "parseTime, format or input is null")
            return 0
        }
        // Returns epoch milliseconds, or 0 for empty input, a null parse result or a
        // ParseException.
        return try {
            val dateFormat = SimpleDateFormat(format)
            val date = dateFormat.parse(input)
            date?.time ?: 0
        } catch (e: ParseException) {
            Logger.error(TAG, "parseTime exception")
            0
        }
    }
}
