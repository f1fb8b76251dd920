package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.huawei.ixbeto.schedulecreation.bean.OrderResultBean

/**
 * The calendar insert intent of an analysed order: its title, place, start and end (those that were found), and the
 * saved order picture for the calendar app to read.
 */
open class CommonScheduleInfoBuilder(private val orderResultBean: OrderResultBean) : ScheduleInfoBuilder {
    override fun buildInsertIntent(): Intent? {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        orderResultBean.title?.let { intent.putExtra(CalendarContract.Events.TITLE, it) }
        orderResultBean.location?.let { intent.putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
        if (orderResultBean.startTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, orderResultBean.startTime)
        }
        if (orderResultBean.endTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, orderResultBean.endTime)
        }
        orderResultBean.uri?.let {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(it))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return intent
    }
}
