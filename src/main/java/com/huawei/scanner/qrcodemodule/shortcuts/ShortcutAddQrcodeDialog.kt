/*
 * Builds a non-cancelable confirmation dialog for adding a shortcut and forwards the user's
 * choice, tagged with reportDialogType, to a ConfirmDialogNoticeListener. create must run first,
 * because it stores the AlertDialog that the ok and cancel handlers dismiss. Before that, those
 * dismiss calls do nothing.
 */
package com.huawei.scanner.qrcodemodule.shortcuts

import android.app.AlertDialog
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.log.Logger
import com.huawei.scanner.hivisioncommon.dialog.ConfirmDialogNoticeListener
import com.huawei.scanner.qrcodemodule.R

class ShortcutAddQrcodeDialog(
    private var reportDialogType: String,
    private val noticeDialogListener: ConfirmDialogNoticeListener
) {

    companion object {
        private const val TAG = "ShortcutAddQrcodeDialog"
    }

    private var dialog: AlertDialog? = null

    private fun clickOk() {
        Logger.info(TAG, "confirm")
        noticeDialogListener.onConfirmDialogPositiveClick(reportDialogType)
        dialog?.dismiss()
    }

    private fun clickCancel() {
        Logger.info(TAG, "cancel")
        noticeDialogListener.onConfirmDialogNegativeClick(reportDialogType)
        dialog?.dismiss()
    }

    private fun inflaterContentView(context: Context?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode_add_shortcut, null)
        val template = context?.getString(R.string.add_shortcut_dialog_title)
        val otherInfo = context?.getString(R.string.shortcut_title)
        // The localized template is filled with the shortcut title as its format argument. When
        // the template is null, the layout's own title text is kept.
        template?.let {
            view.findViewById<TextView>(R.id.textTitle).text = String.format(it, otherInfo)
        }
        view.findViewById<Button>(R.id.btnOk).setOnClickListener {
            clickOk()
        }
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            clickCancel()
        }
        return view
    }

    fun create(context: Context?): AlertDialog? {
        Logger.info(TAG, "create")
        // Turning off both cancelable and cancel-on-touch-outside leaves the two buttons as the
        // only way to close the dialog.
        dialog = AlertDialog.Builder(context).setView(inflaterContentView(context)).setCancelable(false).create()
        dialog?.setCanceledOnTouchOutside(false)
        // 按返回键时监听事件
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // 上报对话框事件
                Logger.info(TAG, "back pressed when dialog is showing")
                // This fires only on key release, so one back press reports once. Returning false
                // passes the key on, and since the dialog is not cancelable it stays open.
                noticeDialogListener.onConfirmDialogNegativeClick(reportDialogType)
            }
            false
        }
        return dialog
    }
}
