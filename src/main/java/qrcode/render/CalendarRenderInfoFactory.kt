/*
 * Builds calendar-type RenderInfo from the extras of an event intent. parse reads the title and
 * location, and formatTimeRange turns the begin and end times into one range string. The result is
 * a three-entry list of title, location and time.
 */
package qrcode.render

import android.content.Intent
import android.provider.CalendarContract
import app.log.Logger
import app.util.StringUtil
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.ixbeto.hitouchcommon.common.util.TimeUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import qrcode.model.QrCode.RenderInfo

/**
 * 日历二维码渲染bean类的实现
 */

class CalendarRenderInfoFactory : RenderInfoParser {

    override fun parse(intent: Intent): RenderInfo {
        val title = IntentExtraUtil.getStringExtra(intent, CalendarContract.Events.TITLE) ?: ""
        val eventLocation = IntentExtraUtil.getStringExtra(intent, CalendarContract.Events.EVENT_LOCATION) ?: ""

        val time = formatTimeRange(
            IntentExtraUtil.getLongExtra(intent, CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0L),
            IntentExtraUtil.getLongExtra(intent, CalendarContract.EXTRA_EVENT_END_TIME, 0L)
        )

        // The first entry falls back to the placeholder string only when title, location and time
        // are all empty. If any of them is present, an empty title stays empty.
        val contentTitle = if (StringUtil.isEmpty(title)) {
            if (StringUtil.isEmpty(eventLocation) && StringUtil.isEmpty(time)) {
                BaseAppUtil.getContext().getString(R.string.qr_code_get_qr_code)
            } else {
                title
            }
        } else {
            title
        }
        val contentList = arrayListOf(contentTitle, eventLocation, time)

        val renderInfo = RenderInfo()
        //二维码内容，响应信息
        renderInfo.type = BaseAppUtil.getContext().getString(R.string.qr_code_type_calendar)
        renderInfo.iconRes = R.drawable.ic_schedule
        renderInfo.typeTag = "calendar"
        renderInfo.contentList = contentList
        return renderInfo
    }

    //格式化二维码中的日历的时间
    private fun formatTimeRange(startTime: Long, endTime: Long): String {
        // A missing time extra reads as 0, so if either end is absent the whole range is dropped.
        // For example, a begin of 1000 with no end gives an empty string.
        if (startTime == 0L || endTime == 0L) {
            Logger.logInfo("CalendarQrCodeRenderInfoFactory", "startTime or endTime is empty.")
            return ""
        }
        // Both ends are formatted by TimeUtils and joined with a tilde.
        return TimeUtils.currentTimeStampInString(startTime) + "~" +
                TimeUtils.currentTimeStampInString(endTime)
    }
}
