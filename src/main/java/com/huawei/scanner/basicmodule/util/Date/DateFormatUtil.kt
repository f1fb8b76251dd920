/*
 * Turns numbers and timestamps into strings: numbers go through the default-locale NumberFormat
 * without grouping, and dates become year-month-day text.
 */
package com.huawei.scanner.basicmodule.util.Date

import app.log.Logger
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    private const val TAG = "DateFormatUtil"

    fun formatNumber(number: Any?): String? {
        // Only Int and Double are formatted. Any other type, null included, returns an empty
        // string.
        if (number is Int || number is Double) {
            val formatter = NumberFormat.getInstance()
            formatter.isGroupingUsed = false
            return try {
                formatter.format(number)
            } catch (e: NumberFormatException) {
                Logger.logError(TAG, "formatNumber NumberFormatException")
                ""
            }
        } else {
            Logger.logWarn(TAG, "formatNumber number type unsupport")
            return ""
        }
    }

    fun getCurrentDate(date: Long? = null): String {
        // A null date means now. Locale.ENGLISH fixes the digits whatever the device locale is,
        // while the time zone stays the device default.
        val dtf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return dtf.format(Date(date ?: System.currentTimeMillis()))
    }
}
