package com.huawei.hag.abilitykit.proguard

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the creation times that the digests store as epoch milliseconds in text.
 */
object TimeFormatUtil {
    /**
     * The time in the given pattern and the default time zone, or "" when the text is no number.
     */
    @JvmStatic
    fun formatTime(time: String?, pattern: String): String {
        val millis = time?.toLongOrNull() ?: return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }
}
