// Stand-in for the UIKit dialog com.huawei.uikit.hwdateandtimepicker.widget.HwDateAndTimePickerDialog
// (vendor UI library): an AlertDialog holding a HwDateAndTimePicker; its buttons call the callback.
package com.huawei.uikit.hwdateandtimepicker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class HwDateAndTimePickerDialog extends AlertDialog {
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(HwDateAndTimePicker picker);

        void onNegativeButtonClick(HwDateAndTimePicker picker);
    }

    private final HwDateAndTimePicker picker;
    private int buttonColor;

    public HwDateAndTimePickerDialog(Context context, OnButtonClickCallback callback) {
        super(context);
        picker = new HwDateAndTimePicker(context);
        setView(picker);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
                (dialog, which) -> callback.onPositiveButtonClick(picker));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                (dialog, which) -> callback.onNegativeButtonClick(picker));
    }

    public void setIsLunarEnabled(boolean enabled) {
    }

    public void setIsLunarTime(boolean lunar) {
    }

    public void setIsMinuteIntervalFiveMinute(boolean fiveMinutes) {
    }

    public void setIsFromToday(boolean fromToday) {
    }

    public void setButtonColor(int color) {
        buttonColor = color;
    }

    public void setSpinnersSelectorPaintColor(int color) {
    }
}
