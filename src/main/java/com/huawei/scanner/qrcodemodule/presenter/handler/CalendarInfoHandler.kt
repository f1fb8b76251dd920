/*
 * Copies a scanned CalendarInfo into fields at construction. On handle, it returns an
 * ACTION_INSERT Intent for a calendar event carrying the begin and end times, title, location,
 * description and attendee emails, plus a "qrcodeMode" extra of "calendar". When the source gives
 * no end time, one is derived from the start time and the all-day flag.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.provider.CalendarContract

import com.huawei.scanner.codescanmodule.entities.CalendarInfo

import app.log.Logger

/**
 * 日历信息处理类
 *
 */
class CalendarInfoHandler(calendarInfo: CalendarInfo) : CommonHandler() {
    /**
     * The empty-array default is overwritten in init, so this may end up null if the CalendarInfo
     * has no attendees.
     */
    private var attendees: Array<String>? = emptyArray()

    private var summary: String? = null

    /**
     * Start and end are epoch milliseconds, the unit CalendarContract's begin and end extras
     * expect; an end of 0 means none was given.
     */
    private var start: Long = 0

    private var isAllDay = false

    private var end: Long = 0

    private var location: String? = null

    private var description: String? = null

    init {
        attendees = calendarInfo.attendees
        summary = calendarInfo.summary
        start = calendarInfo.start
        isAllDay = calendarInfo.isAllDay
        end = calendarInfo.end
        location = calendarInfo.location
        description = calendarInfo.description
    }

    private fun addCalendarEvent(): Intent {
        val calendarIntent = Intent(Intent.ACTION_INSERT)
        calendarIntent.type = "vnd.android.cursor.item/event"
        // End time falls back in order: the explicit end if it is non-zero, otherwise start plus
        // one day for all-day events, otherwise start itself (a zero-length event). Example: start
        // 1,000,000, end 0, all-day gives 1,000,000 + 86,400,000 = 87,400,000.
        var endTime = start
        if (end != 0L) {
            endTime = end
        } else {
            if (isAllDay) {
                // The product 1000*60*60*24 = 86,400,000 fits in Int and is widened to Long when
                // added to start.
                endTime = start + TIME_MILLI_SECONDS * TIME_SECONDS * TIME_MINUTES * TIME_HOUR
            }
        }
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
        // The all-day extra is only written when true; otherwise it is left out rather than set to
        // false.
        if (isAllDay) {
            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
        }
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
        calendarIntent.putExtra(CalendarContract.Events.TITLE, summary)
        calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, description)
        // Passes the attendee array as the email extra, which may be null.
        calendarIntent.putExtra(Intent.EXTRA_EMAIL, attendees)
        calendarIntent.putExtra("qrcodeMode", "calendar")
        return calendarIntent
    }

    override suspend fun handle(): Intent? {
        Logger.logInfo(TAG, "handle")
        return addCalendarEvent()
    }

    companion object {
        /**
         * 日志打印Tag
         */
        private const val TAG = "CalendarInfoHandler"

        /**
         * 1s等于1000ms
         */
        private const val TIME_MILLI_SECONDS = 1000

        /**
         * 一分钟60s
         */
        private const val TIME_SECONDS = 60

        /**
         * 一小时60分钟
         */
        private const val TIME_MINUTES = 60

        /**
         * 一天24小时
         */
        private const val TIME_HOUR = 24
    }
}
