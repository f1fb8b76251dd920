/*
 * Formats the current time as a 17-character string from year down to milliseconds, using the
 * default time zone and locale.
 */
package app.util

import java.text.SimpleDateFormat

object TimestampFormatter {

    fun formatCurrentTimestamp(): String {
        val current = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyyMMddHHmmssSSS")
        return format.format(current).toString()
    }
}
