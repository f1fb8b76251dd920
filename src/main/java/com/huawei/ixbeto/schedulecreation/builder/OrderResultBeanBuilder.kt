/*
 * Turns an order result and its image into an OrderResultBean. The calendar service splits the
 * time range, and parseStartTime and parseEndTime turn it into epoch values. The bitmap is saved
 * and exposed as a content URI, and the candidate times are deduplicated and sorted. timeText,
 * startTime and endTime are shared fields, so parseStartTime must run before parseEndTime.
 * updateOrderResultBean reuses those fields to rewrite a bean's times from one chosen date. A 0
 * from TimeUtils.parseTime is treated as the pattern not matching.
 */
package com.huawei.ixbeto.schedulecreation.builder

import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.huawei.calendarbubble.dto.OrderResult
import com.huawei.hag.abilitykit.proguard.CalendarService
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.TimeUtils
import com.huawei.hitouch.schedulecreation.R
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.io.File
import java.util.Comparator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OrderResultBeanBuilder : KoinComponent {

    /**
     * Holds the time of day chosen by the latest parseStartTime; parseEndTime appends it to a
     * date-only end, so its value depends on call order.
     */
    private var timeText: String = ""

    private var startTime = 0L
    private var endTime = 0L

    private val calendarService: CalendarService by inject()

    fun buildOrderResultBean(orderResult: OrderResult?, bitmap: Bitmap?): OrderResultBean? {
        if (orderResult == null || bitmap == null) {
            Logger.warn(TAG, "buildOrderResultBean, orderResult or bitmap is null")
            return null
        }
        // A missing start_time or end_time key becomes an empty string.
        val timeMap = calendarService.parseTimeRange(orderResult.calendarInfo.startTime, orderResult.calendarInfo.endTime)
        parseStartTime(timeMap["start_time"] ?: "")
        parseEndTime(timeMap["end_time"] ?: "")

        return OrderResultBean(orderResult.calendarInfo.sceneType, orderResult.calendarInfo.title, startTime, endTime,
            orderResult.calendarInfo.location, saveImageUri(bitmap), filterTimeList(orderResult.timeList)).apply {
            // Inside apply this is the bean's startTime. When it is still 0 and filtering left
            // exactly one candidate, that candidate supplies the times.
            if (startTime == 0L) {
                if (timeList != null && timeList.size == 1) {
                    updateOrderResultBean(this, timeList[0])
                }
            }
        }
    }

    private fun parseEndTime(endTimeStr: String) {
        Logger.info(TAG, "buildEndTime")
        var end: Long = 0
        // The full pattern is tested first, so a value with a time never takes the date-only
        // branch.
        val hasHourMin = TimeUtils.parseTime(endTimeStr, "yyyy-MM-dd HH:mm") != 0L
        val hasDay = TimeUtils.parseTime(endTimeStr, "yyyy-MM-dd") != 0L
        if (hasHourMin) {
            end = TimeUtils.parseTime(endTimeStr, "yyyy-MM-dd HH:mm")
        } else if (!hasHourMin && hasDay) {
            // Date only: end one hour after the start time of day
            val endDateTimeText = "$endTimeStr $timeText"
            // For example, a start at 14:30 and a date-only end give 14:30 on the end day plus
            // 3,600,000 ms, which is 15:30.
            end = TimeUtils.parseTime(endDateTimeText, "yyyy-MM-dd HH:mm") + 1000 * 60 * 60
        }
        // If neither pattern matches, endTime becomes 0.
        endTime = end
    }

    private fun parseStartTime(startTimeStr: String) {
        Logger.info(TAG, "buildStartTime")
        val hasHourMin = TimeUtils.parseTime(startTimeStr, "yyyy-MM-dd HH:mm") != 0L
        val hasDay = TimeUtils.parseTime(startTimeStr, "yyyy-MM-dd") != 0L
        // If neither pattern matches, startTime and timeText keep what an earlier call left in
        // them.
        if (hasHourMin) {
            val strList = startTimeStr.split(" ")
            // Keeps the last space-separated token, e.g. 14:30.
            timeText = strList.last()
            startTime = TimeUtils.parseTime(startTimeStr, "yyyy-MM-dd HH:mm")
        } else if (!hasHourMin && hasDay) {
            // Date only: start at 09:00
            timeText = "09:00"
            val startDateTimeText = "$startTimeStr $timeText"
            startTime = TimeUtils.parseTime(startDateTimeText, "yyyy-MM-dd HH:mm")
        }
    }

    private fun filterTimeList(timeList: MutableList<String>?): List<String> {
        val list = mutableListOf<String>()
        val refList = mutableListOf<String>()
        // Duplicates are detected on the normalized form, and only the first copy is kept.
        timeList?.forEach { item ->
            val calendarTime = calendarService.normalizeTime(item)
            if (!list.contains(calendarTime)) {
                list.add(calendarTime)
                val hasHourMin = TimeUtils.parseTime(calendarTime, "yyyy-MM-dd HH:mm") != 0L
                if (hasHourMin) {
                    // Records the day text before the first space for the filter below.
                    refList.add(calendarTime.split(" ")[0])
                }
            }
        }
        list.sortWith(TimeOrderComparator())
        // Drop date-only entries whose day already has an entry with a time
        return list.filter { item ->
            val hasHourMin = TimeUtils.parseTime(item, "yyyy-MM-dd HH:mm") != 0L
            // For example, a day alone plus the same day at 10:00 keeps only the 10:00 entry.
            !(!hasHourMin && refList.contains(item))
        }
    }

    private fun saveImageUri(bitmap: Bitmap): String? {
        val context = BaseAppUtil.getContext() ?: return null
        val imageFileName = "${context.getString(R.string.schedule_image_file_name)}.jpg"
        val imagePath = File(context.filesDir, imageFileName)
        // Removes any earlier image under the same fixed name. A failed delete, as when no file
        // exists, is only logged and saving continues.
        val imageDelete = imagePath.delete()
        if (!imageDelete) {
            Logger.warn(TAG, "old image has not been deleted.")
        } else {
            Logger.warn(TAG, "old image has been deleted.")
        }
        FileUtil.saveToInternalStorage(bitmap, imageFileName, true)
        // Null results come from a missing context or a URI with a blank path.
        val imageUri = FileProvider.getUriForFile(context, "com.huawei.ixbeto.provider", imagePath)
        val path = imageUri.path ?: ""
        if (imageUri.path == null || path.isBlank()) {
            Logger.warn(TAG, "buildUriString, imageUri error")
            return null
        }
        return imageUri.toString()
    }

    fun updateOrderResultBean(orderResultBean: OrderResultBean, selectDate: String): OrderResultBean {
        Logger.info(TAG, "updateOrderResultBean")
        if (selectDate.isBlank()) {
            return orderResultBean
        }
        // The bean passed in is changed in place and returned.
        parseStartTime(selectDate)
        // The end is recomputed from an empty string, not from selectDate.
        parseEndTime("")
        orderResultBean.startTime = startTime
        orderResultBean.endTime = endTime
        return orderResultBean
    }

    /**
     * Orders by day, then by date and time within a day. It returns only -1 or 1, so ties put the
     * first argument first.
     */
    private inner class TimeOrderComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            val dayFirst = TimeUtils.parseTime(o1, "yyyy-MM-dd")
            val daySecond = TimeUtils.parseTime(o2, "yyyy-MM-dd")
            val isOrderForward = if (dayFirst == daySecond) {
                TimeUtils.parseTime(o1, "yyyy-MM-dd HH:mm") <= TimeUtils.parseTime(o2, "yyyy-MM-dd HH:mm")
            } else {
                dayFirst <= daySecond
            }
            return if (isOrderForward) -1 else 1
        }
    }

    companion object {
        private const val TAG = "OrderResultBeanBuilder"
    }
}
