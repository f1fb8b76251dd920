package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.app.AlertDialog
import android.view.KeyEvent

/**
 * The date select dialog of schedule creation's screen: the order's candidate times as a list; a chosen time, the
 * cancel button and the back key go to the click listener set after the dialog was made.
 */
class ScheduleCreationActivityHelper(private val activity: Activity) {
    private var listener: DialogClickListener? = null

    fun createDialog(timeList: List<String>): AlertDialog {
        val items = timeList.toTypedArray()
        val dialog = AlertDialog.Builder(activity)
            .setItems(items) { _, which -> listener?.onItemClickedTitle(items[which]) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onNegativeButtonClicked() }
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    listener?.onKeyClicked()
                }
                false
            }
            .setCancelable(false)
            .create()
        dialog.show()
        return dialog
    }

    fun setDialogClickListener(listener: DialogClickListener) {
        this.listener = listener
    }

    interface DialogClickListener {
        fun onNegativeButtonClicked()

        fun onItemClickedTitle(itemText: String?)

        fun onKeyClicked()
    }
}
