/*
 * Shows a date-and-time picker and reports the chosen moment to the caller as epoch milliseconds.
 * popUp gets the picker dialog from Koin, passing the activity and a TimeSelectCallback that wraps
 * the caller's function. It then sets the picker to a plain Gregorian layout, colours it with the
 * theme accent, and shows it. Confirming rebuilds the picked fields into a Calendar and hands the
 * timestamp to the caller; cancelling only logs.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

private const val TAG = "TimeSelectButtonHandler"

/**
 * Dialog for select time
 * @property activity current activity
 */
class TimeSelectDialog(private val activity: Activity) : KoinComponent {

    /**
     * @param onTimeSelectedFunction select time callback.
     * If time selected, return time stamp
     */
    fun popUp(onTimeSelectedFunction: ((Long) -> Unit)?) {
        // The delegate resolves the dialog lazily, so it is created on its first access inside the
        // apply block below.
        val timeSelectDialog: HwDateAndTimePickerDialog by inject(
            parameters = { parametersOf(activity, TimeSelectCallback(onTimeSelectedFunction)) })
        timeSelectDialog.apply {
            setIsLunarEnabled(false)
            setIsLunarTime(false)
            setIsMinuteIntervalFiveMinute(false)
            setIsFromToday(false)
            val accentColor = ResourceUtil.getAccentColorWithTheme(activity)
            setButtonColor(accentColor)
            setSpinnersSelectorPaintColor(accentColor)
            show()
        }
    }

    /**
     * Callback when time select
     * @property callback receives the selected time stamp
     */
    inner class TimeSelectCallback(private val callback: ((Long) -> Unit)?)
        : HwDateAndTimePickerDialog.OnButtonClickCallback {
        override fun onNegativeButtonClick(hwDateAndTimePicker: HwDateAndTimePicker) {
            Logger.info(TAG, "cancel button clicked")
        }

        override fun onPositiveButtonClick(hwDateAndTimePicker: HwDateAndTimePicker) {
            Logger.info(TAG, "timeSelector, onPositiveButtonClicked")
            with(hwDateAndTimePicker) {
                val year = getYear()
                val month = getMonth()
                val dayOfMonth = getDayOfMonth()
                val hour = getHour()
                val minute = getMinute()
                // Calendar.set with these five fields keeps the current seconds and milliseconds.
                // Picking 10:30 at 10:29:45.123 therefore yields a stamp at 10:30:45.123. The
                // month goes in as returned, and Calendar reads it zero-based (0 = January).
                val calendar = Calendar.getInstance()
                calendar.set(year, month, dayOfMonth, hour, minute)
                val time = calendar.time.time
                Logger.debug(TAG, "submit problem time is: $time")
                // With a null callback, confirming does nothing beyond logging.
                callback?.invoke(time)
            }
        }
    }
}
