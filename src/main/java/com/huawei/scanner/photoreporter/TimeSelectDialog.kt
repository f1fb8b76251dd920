/*
 * Shows a date-and-time picker and reports the chosen moment as epoch milliseconds. popUp gets the
 * dialog from the Koin root scope, passing the activity and a callback. It then turns off lunar
 * mode, uses one-minute steps, allows dates before today, applies the theme accent color and shows
 * the dialog. On confirm, the callback builds a Calendar from the picker fields and passes the
 * time to the caller's function; cancel only logs.
 */
package com.huawei.scanner.photoreporter

import android.app.Activity
import app.log.Logger as BaseLog
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePicker
import com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog
import java.util.Calendar
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * create a time selector.
 */
class TimeSelectDialog(private val activity: Activity) : KoinComponent {
  companion object {
    private const val TAG = "TimeSelectButtonHandler"
  }

  inner class TimeSelectorCallback(private val onTimeSelectFunction: ((Long) -> (Unit))?) :
      HwDateAndTimePickerDialog.OnButtonClickCallback {
    override fun onPositiveButtonClick(hwDateAndTimePicker: HwDateAndTimePicker) {
      BaseLog.info(TAG, "timeSelector, onPositiveButtonClicked")
      val year = hwDateAndTimePicker.year
      val month = hwDateAndTimePicker.month
      val day = hwDateAndTimePicker.dayOfMonth
      val hour = hwDateAndTimePicker.hour
      val minute = hwDateAndTimePicker.minute

      val calendar = Calendar.getInstance()
      // This set overload leaves seconds and milliseconds as they were from getInstance(), so the
      // result keeps the current clock's seconds.
      calendar.set(year, month, day, hour, minute)
      val totalTime = calendar.time.time
      BaseLog.debug(TAG, "submit problem time is: $totalTime")
      // With a null function, confirming only logs.
      if(onTimeSelectFunction != null) {
        onTimeSelectFunction.invoke(totalTime)
      }
    }

    override fun onNegativeButtonClick(dateAndTimePicker: HwDateAndTimePicker) {
      BaseLog.info(TAG, "cancel button clicked")
    }
  }

  fun popUp(onTimeSelectedFunction: ((Long)->(Unit))?) {
    val rootScope = getKoin().rootScope
    // The delegate resolves on its first use, on the next line, so each popUp requests the dialog
    // with that call's callback.
    val hwDateAndTimePickerDialog: HwDateAndTimePickerDialog by lazy {
      rootScope.get(HwDateAndTimePickerDialog::class) {
        parametersOf(activity, TimeSelectorCallback(onTimeSelectedFunction))
      }
    }
    hwDateAndTimePickerDialog.setIsLunarEnabled(false)
    hwDateAndTimePickerDialog.setIsLunarTime(false)
    hwDateAndTimePickerDialog.setIsMinuteIntervalFiveMinute(false)
    hwDateAndTimePickerDialog.setIsFromToday(false)
    val accentColor = ResourceUtil.getAccentColorWithTheme(activity)
    hwDateAndTimePickerDialog.setButtonColor(accentColor)
    hwDateAndTimePickerDialog.setSpinnersSelectorPaintColor(accentColor)
    hwDateAndTimePickerDialog.show()
  }

}
