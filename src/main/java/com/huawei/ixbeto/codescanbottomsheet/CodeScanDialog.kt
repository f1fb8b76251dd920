/*
 * Shows a cancelable alert dialog built from a DialogInfo and reports the user's choice to a
 * stored third-party listener. createAndShowDialog stores the listener and signals show(true)
 * before building the dialog. The positive button asks the keyguard to unlock and confirms only
 * once unlocking continues. The negative button dismisses the dialog and reports a refusal, and
 * both paths then report show(false). The builder and the keyguard listener are resolved through
 * Koin.
 */
package com.huawei.ixbeto.codescanbottomsheet

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class CodeScanDialog(activity: Activity) : BasicThirdPartyDialog(activity), KoinComponent {
    override fun createAndShowDialog(dialogInfo: DialogInfo?, listener: BasicThirdPartyDialog.ThirdPartyDialogListener?) {
        // Either null argument aborts before any state changes or callbacks fire.
        if (dialogInfo == null || listener == null) {
            Logger.error(TAG, "dialogInfo or listener is null")
            return
        }
        // Kept in the inherited field so the inner click listeners, created later, report to this
        // same listener.
        thirdPartyDialogListener = listener
        listener.onThirdPartyDialogShow(true)
        // The builder is resolved through Koin with the activity passed as its injection
        // parameter.
        val builder = get<AlertDialog.Builder> { parametersOf(mActivity) }
        builder.run {
            setMessage(dialogInfo.dialogMessage)
            setCancelable(true)
            setPositiveButton(dialogInfo.dialogPositiveButtonMessage, UnlockClickListener())
            setNegativeButton(dialogInfo.dialogNegativeButtonMessage, NegativeClickListener())
            val title: String? = dialogInfo.dialogTitle
            // A null or empty title leaves the dialog untitled instead of showing a blank heading.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title)
            }
        }
        dialog = builder.create()
        // Nothing is shown when the dialog is unusable or the activity is finishing.
        if (dialog !is AlertDialog || mActivity.isFinishing) {
            Logger.error(TAG, "dialog is not AlertDialog or activity is finished")
            return
        }
        dialog?.show()
        dialog?.setOnCancelListener(OnCancelListenerImpl())
    }

    inner class UnlockClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Nothing is reported here; the confirmation is deferred until the keyguard listener
            // calls onContinue.
            get<KeyguardUnlockListener>().unlockScreenKeyguard(UnlockContinueListener())
        }

        private inner class UnlockContinueListener : KeyguardContinueListener {
            override fun onContinue() {
                Logger.d(TAG, "OnThirdPartyClickListenerImpl onClick")
                if (thirdPartyDialogListener != null) {
                    thirdPartyDialogListener?.onThirdPartyDialogConfirm(true)
                    thirdPartyDialogListener?.onThirdPartyDialogShow(false)
                }
            }
        }
    }

    inner class NegativeClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Closes the dialog before the listener is told, so callbacks run after it is gone.
            dialog.dismiss()
            if (thirdPartyDialogListener != null) {
                // False marks a refusal, followed by show(false) to signal the dialog has closed.
                thirdPartyDialogListener?.onThirdPartyDialogConfirm(false)
                thirdPartyDialogListener?.onThirdPartyDialogShow(false)
            }
        }
    }

    companion object {
        private const val TAG = "CodeScanDialog"
    }
}
