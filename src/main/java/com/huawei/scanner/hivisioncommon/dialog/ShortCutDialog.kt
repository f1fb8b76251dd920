/*
 * Builds a non-cancelable add-shortcut AlertDialog from an inflated layout and passes the user's
 * choice to a ConfirmDialogNoticeListener. The OK, Cancel and back-key paths each report the
 * stored dialog type to the listener and then dismiss the dialog that create saved. So create must
 * run before any of these handlers can close anything.
 */
package com.huawei.scanner.hivisioncommon.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.huawei.scanner.hivisioncommon.R
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ShortCutDialog(
    private var reportDialogType: String,
    private val noticeDialogListener: ConfirmDialogNoticeListener
) : KoinComponent {
    companion object {
        private const val TAG: String = "ShortCutDialog"
    }

    /**
     * Set by create and replaced on each call, so the handlers dismiss the most recently created
     * dialog.
     */
    private var dialog: AlertDialog? = null

    /**
     * 点击关闭
     */
    private fun clickCancel() {
        Logger.logInfo(TAG, "cancel")
        noticeDialogListener.onConfirmDialogNegativeClick(reportDialogType)
        dialog?.dismiss()
    }

    /**
     * 点击开启
     */
    private fun clickOk() {
        Logger.logInfo(TAG, "confirm")
        noticeDialogListener.onConfirmDialogPositiveClick(reportDialogType)
        dialog?.dismiss()
    }

    private fun inflaterContentView(context: Context?, title: String, subTitle: String?, drawable: Drawable?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.add_shortcut_dialog, null)
        // The resource string is a format template whose placeholder is filled with the given
        // title.
        context?.getString(R.string.add_shortcut_dialog_title)?.also {
            view.findViewById<TextView>(R.id.textTitle).text = String.format(it, title)
        }

        // A null or empty subtitle hides the message view instead of leaving blank text.
        if (TextUtils.isEmpty(subTitle)) {
            view.findViewById<TextView>(R.id.textMessage).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.textMessage).text = subTitle
        }

        // With no drawable, the layout's own logo image is kept.
        if (drawable != null) {
            view.findViewById<ImageView>(R.id.imgLogo).setImageDrawable(drawable)
        }

        view.findViewById<Button>(R.id.btnOk).setOnClickListener {
            clickOk()
        }
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            clickCancel()
        }

        return view
    }

    /**
     * 创建增加快捷方式弹窗
     */
    fun create(context: Context?, title: String, subTitle: String, drawable: Drawable?): AlertDialog? {
        Logger.logInfo(TAG, "create")
        // The builder comes from Koin, with the context passed as its parameter.
        dialog = get<AlertDialog.Builder> { parametersOf(context) }
            .setView(inflaterContentView(context, title, subTitle, drawable))
            .setCancelable(false).create()
        dialog?.setCanceledOnTouchOutside(false)
        // Back counts as a negative click; returning false leaves every key, back included,
        // unconsumed for the dialog's default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.logInfo(TAG, "back pressed when dialog is showing")
                noticeDialogListener.onConfirmDialogNegativeClick(reportDialogType)
                dialog?.dismiss()
            }
            false
        }
        return dialog
    }
}
