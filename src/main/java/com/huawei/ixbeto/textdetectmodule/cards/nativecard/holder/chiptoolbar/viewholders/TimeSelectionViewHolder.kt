/*
 * Offers a single add-to-calendar action in the chip floating toolbar for a time chip. The
 * container is cleared and filled once, lazily, by whichever of createLayout or updateContent runs
 * first. The click asks the keyguard to unlock, and only when unlocking continues does it build an
 * insert-event intent from the chip's extra info and launch it, showing a toast if the launch
 * fails.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import java.time.Clock
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Add to Calendar viewholder in Chip ToolBar
 */
class TimeSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {

    private val reporter: ChipToolbarReporter by inject()

    /**
     * Built on first access only; if the container id is not found the value is null, the safe
     * calls skip clearing and adding, and updateContent binds nothing.
     */
    private val toolbarLayout by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        val selectionView = createSelectionView(
            R.string.toolbar_selection_time_add_to_calendar,
            R.id.toolbarSelectionTimeAddToCalendar
        )
        layout?.addView(selectionView)
        layout
    }

    override fun getLogTag() = "TimeSelectionViewHolder"

    override fun getType() = "time"

    override fun updateContent() {
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionTimeAddToCalendar)?.setOnClickAndInterceptQuickClick {
            unlockAndAddToCalendar()
            // Reported right after the unlock request, so it is counted whether or not unlocking
            // later continues to the calendar.
            reporter.reportEvent(353)
        }
    }

    private fun buildCalendarIntent(): Intent {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
        val time = Calendar.getInstance()
        // Begin time and end time are separated by " - "
        val text = chip.chipCardInfo.extraInfo
        // For extra info "1000 - 5000" the parts give begin 1000 and end 5000, and any parts after
        // the second are ignored; empty text falls back to the current UTC milliseconds, which
        // takes the one-value branch.
        val list = if (text.isNotEmpty()) text.split(" - ")
        else {
            listOf(Clock.systemUTC().millis().toString())
        }
        try {
            if (list.size > 1) {
                time.timeInMillis = list[0].trim().toLong()
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.timeInMillis)
                time.timeInMillis = list[1].trim().toLong()
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time.timeInMillis)
            } else {
                // A single value "1000" gives begin 1000 and end 1000 + 3600000 = 3601000.
                time.timeInMillis = list[0].trim().toLong()
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.timeInMillis)
                // Only a begin time is given: the event lasts one hour
                time.timeInMillis = (list[0].trim().toLong() + TimeUnit.HOURS.toMillis(1))
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, time.timeInMillis)
            }
        } catch (e: NumberFormatException) {
            // On an unparsable part only a begin time of now is put; if the first part parsed but
            // the second did not, the begin extra already set is overwritten and no end time is
            // sent.
            Logger.log(getLogTag(), "time is not valid")
            time.timeInMillis = Clock.systemUTC().millis()
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time.timeInMillis)
        }
        return intent
    }

    override fun createLayout() = toolbarLayout

    private fun unlockAndAddToCalendar() {
        get<KeyguardUnlockListener>().unlockScreenKeyguard(
            object : KeyguardContinueListener {
                override fun onContinue() {
                    // The intent is built inside onContinue, so a fallback "now" time reflects
                    // when unlocking finishes, not when the chip was clicked.
                    if (!ActivityLauncher.startActivitySafely(context, buildCalendarIntent())) {
                        showCalendarErrorTip()
                    }
                }
            }
        )
    }

    private fun showCalendarErrorTip() {
        // Resolved on each call, with the context passed as the injection parameter.
        val hwToast: HwToast by inject { parametersOf(context) }
        hwToast.showTipDefault(R.string.jump_calendar_error_text, 0)
    }
}
