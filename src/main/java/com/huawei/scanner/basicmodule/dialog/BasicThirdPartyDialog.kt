/*
 * Base for dialogs shown over a host activity. Subclasses implement createAndShowDialog and must
 * set dialog and thirdPartyDialogListener, and attach OnCancelListenerImpl, for dismiss, isShowing
 * and the cancel callbacks to act. Cancelling reports a refusal, then hidden. dismiss closes the
 * dialog and reports hidden.
 */
package com.huawei.scanner.basicmodule.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface

/**
 * 三方弹窗
 */
abstract class BasicThirdPartyDialog(mActivity: Activity) {

    companion object {
        const val CONFIRM_REPORT_KEY = "Confirm"
    }

    @JvmField
    var mActivity = mActivity

    @JvmField
    var tag: String = "BasicThirdPartyDialog"

    @JvmField
    var dialog: Dialog? = null

    @JvmField
    var message: String? = null

    @JvmField
    internal var thirdPartyDialogListener: ThirdPartyDialogListener? = null

    inner class OnCancelListenerImpl : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            // Refusal is reported before the hidden state, so listeners see the answer before the
            // dialog counts as closed.
            thirdPartyDialogListener?.onThirdPartyDialogConfirm(false)
            thirdPartyDialogListener?.onThirdPartyDialogShow(false)
        }

    }

    abstract fun createAndShowDialog(dialogInfo: DialogInfo?, listener: ThirdPartyDialogListener?)

    fun dismiss() {
        dialog?.dismiss()
        thirdPartyDialogListener?.onThirdPartyDialogShow(false)
    }

    fun isShowing(): Boolean {
        // False when no dialog has been created yet.
        return dialog?.isShowing ?: false
    }

    interface ThirdPartyDialogListener {
        fun onThirdPartyDialogShow(isShow: Boolean)

        fun onThirdPartyDialogConfirm(isConfirm: Boolean)
    }
}
