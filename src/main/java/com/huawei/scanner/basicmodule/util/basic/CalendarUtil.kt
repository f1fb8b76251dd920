/*
 * Formats a year, month and day as a date string for a given locale, using ICU DateFormat. Both
 * public overloads take an IntArray or a List<Int> whose first three elements are year, month and
 * day. They pass these to the private five-argument overload, which builds a Date through
 * calendarToData and formats it in the requested style.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.icu.text.DateFormat
import android.icu.util.Calendar
import android.text.TextUtils

import app.log.Logger

import java.util.Date
import java.util.Locale

/**
 * Calendar util
 *
 */
object CalendarUtil {
    private const val TAG: String = "CalendarUtil"

    private const val YEAR_INDEX: Int = 0

    private const val MONTH_INDEX: Int = 1

    private const val DAY_INDEX: Int = 2

    private fun calendarToData(year: Int, month: Int, day: Int): Date {
        Logger.debug(TAG, "calendarToData. year:$year,month:$month,day:$day")
        val calendar = Calendar.getInstance()
        // The month arrives 1-based while Calendar months are 0-based, so month 3 becomes index 2,
        // which is March. The time-of-day fields keep the current time from getInstance.
        calendar.set(year, month - 1, day)
        return calendar.time
    }

    /**
     * 根据日期，返回指定语言与地区标准的日期字符串
     *
     * @param year 年份
     * @param month 月份
     * @param day 日期
     * @param dateFormatStyle Date style,可选：FULL/LONG/MEDIUM/SHORT
     * @param locale 语言习惯
     * @return 标准的日期字符串
     */
    private fun getAndroidStandardDateString(
        year: Int,
        month: Int,
        day: Int,
        dateFormatStyle: Int,
        locale: Locale?,
    ): String {
        val date = calendarToData(year, month, day)
        var dateStr = DateFormat.getDateInstance(dateFormatStyle, locale).format(date)
        Logger.debug(TAG, "getAndroidStandardDateString. dateStr:$dateStr")

        if (TextUtils.isEmpty(dateStr)) {
            dateStr = ""
        }
        return dateStr
    }

    /**
     * 获取安卓第一建议日期
     *
     * @param dateMatchList 日期匹配列表
     * @param dateFormatStyle 日期格式
     * @param locale 当前系统语言Locale
     * @return 日期字符串
     */
    fun getAndroidStandardDateString(dateMatchList: IntArray?, dateFormatStyle: Int, locale: Locale?): String {
        // Fewer than three elements yields the empty string, and elements after the third are
        // ignored. dateFormatStyle is passed to DateFormat as one of its FULL, LONG, MEDIUM or
        // SHORT constants.
        return if (dateMatchList != null && dateMatchList.size > 2) {
            getAndroidStandardDateString(
                dateMatchList[YEAR_INDEX], dateMatchList[MONTH_INDEX], dateMatchList[DAY_INDEX], dateFormatStyle, locale
            )
        } else ""
    }

    /**
     * 获取日期匹配列表
     *
     * @param dateMatchList 日期匹配列表
     * @param dateFormatStyle 日期格式
     * @param locale 当前系统语言Locale
     * @return 日期字符串
     */
    fun getAndroidStandardDateString(
        dateMatchList: List<Int>?,
        dateFormatStyle: Int,
        locale: Locale?,
    ): String {
        // Follows the same indexing and size rule as the IntArray overload, applied to a
        // List<Int>.
        return if (dateMatchList != null && dateMatchList.size > 2) {
            getAndroidStandardDateString(
                dateMatchList[YEAR_INDEX], dateMatchList[MONTH_INDEX], dateMatchList[DAY_INDEX], dateFormatStyle, locale
            )
        } else ""
    }
}
