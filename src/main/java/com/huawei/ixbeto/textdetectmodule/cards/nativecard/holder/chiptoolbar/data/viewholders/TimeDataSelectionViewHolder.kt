/*
 * Builds the floating toolbar for a date-time chip with a single add-to-calendar action, and turns
 * a click on it into a calendar insert request. A click first asks the KeyguardUnlockListener from
 * Koin to unlock the screen and passes it a CalendarUnlockListener. That listener's onContinue
 * builds the intent from the chip's extraInfo and launches it, showing an error toast if the
 * launch fails. The click handler itself also reports an event and runs the optional
 * onActionClicked callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import java.time.Clock
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 处理日期时间类型实体识别结果相关的检测手段绑定
 */
class TimeDataSelectionViewHolder(private val onActionClicked: (() -> Unit)?) : BaseDataSelectionViewHolder(), KoinComponent {


    override fun createToolbar(context: Context, chip: CustomChip): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val containerFlipper = rootView.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // The selection view carries the id that bindCalendarAction looks up next, so it must be
        // added before binding; if the container is missing, that lookup returns null and no click
        // handler is set.
        val selectionView = createSelectionView(
                com.huawei.ixbeto.textdetectmodule.R.string.toolbar_selection_time_add_to_calendar,
                com.huawei.ixbeto.textdetectmodule.R.id.toolbarSelectionTimeAddToCalendar, context)
        containerFlipper?.addView(selectionView)
        bindCalendarAction(rootView, chip, context)
        return rootView
    }

    private fun bindCalendarAction(rootView: View, chip: CustomChip, context: Context) {
        rootView.findViewById<View>(com.huawei.ixbeto.textdetectmodule.R.id.toolbarSelectionTimeAddToCalendar)?.apply {
            setOnClickAndInterceptQuickClick {
                unlockAndAddToCalendar(context, chip)
                reporter.reportEvent(353)
                onActionClicked?.invoke()
            }
        }
    }

    private fun unlockAndAddToCalendar(context: Context, chip: CustomChip) {
        // The keyguard listener is resolved from Koin on each click instead of being kept in a
        // field. The calendar launch happens only through onContinue of the listener passed here.
        get<KeyguardUnlockListener>().unlockScreenKeyguard(CalendarUnlockListener(context, this, chip))
    }

    private class CalendarUnlockListener(private val context: Context, private val holder: TimeDataSelectionViewHolder,
        private val chip: CustomChip) : KeyguardContinueListener {
        override fun onContinue() {
            // This nested class reaches the holder's private intent and toast methods through the
            // holder reference. The error toast appears only when startActivitySafely returns
            // false.
            if (!ActivityLauncher.startActivitySafely(context, holder.createCalendarIntent(chip))) {
                holder.showJumpToCalendarErrorTip(context)
            }
        }
    }

    private fun showJumpToCalendarErrorTip(context: Context) {
        get<HwToast> { parametersOf(context) }
            .showTipDefault(com.huawei.ixbeto.textdetectmodule.R.string.jump_calendar_error_text, 0)
    }

    /**
     * 创建跳转到系统日历APP时携带信息的Intent
     *
     * @param chipinfo chipinfo
     */
    private fun createCalendarIntent(chipinfo: CustomChip): Intent {
        val calendarEventIntent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        val calendar = Calendar.getInstance()
        val timeValue = chipinfo.chipCardInfo.extraInfo
        // extraInfo is read as epoch milliseconds, either as one value or as a range split on " -
        // ". An empty value falls back to the current UTC time as a single value.
        val timeRange = if (timeValue.isNotEmpty()) {
            timeValue.split(" - ")
        } else {
            listOf(Clock.systemUTC().millis().toString())
        }
        try {
            // With two or more parts, only the first two are used; for example, "1000 - 5000"
            // gives begin 1000 and end 5000.
            if (timeRange.size > 1) {
                calendar.timeInMillis = timeRange[0].trim().toLong()
                calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.timeInMillis)
                calendar.timeInMillis = timeRange[1].trim().toLong()
                calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.timeInMillis)
            } else {
                calendar.timeInMillis = timeRange[0].trim().toLong()
                calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.timeInMillis)
                // 默认事件时长为一小时
                calendar.timeInMillis = timeRange[0].trim().toLong() + 3600000
                calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.timeInMillis)
            }
        } catch (timeInvalid: NumberFormatException) {
            Logger.warn("TimeSelectionViewHolder", "time is not valid")
            // If a value does not parse, the begin time becomes now and no end time is set. If
            // only the end of a range fails, this overwrites the begin time already stored.
            calendar.timeInMillis = Clock.systemUTC().millis()
            calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.timeInMillis)
        }
        return calendarEventIntent
    }

}
