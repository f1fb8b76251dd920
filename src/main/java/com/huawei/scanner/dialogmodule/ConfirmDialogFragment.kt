/*
 * Hosts a confirm dialog that an injected factory builds from the "dialogType" argument and the
 * listener set beforehand. If the type or activity is unusable, or the factory returns null, it
 * falls back to the default DialogFragment dialog. show does nothing once the FragmentManager has
 * saved its state.
 */
package com.huawei.scanner.dialogmodule

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.log.Logger
import app.util.ActivityUtil
import com.huawei.scanner.hivisioncommon.dialog.ConfirmDialogNoticeListener

/**
 * CommonConfirmDialogFragment
 *
 */
class ConfirmDialogFragment(private val confirmDialogFactory: ConfirmDialogFactory) : DialogFragment() {
    companion object {
        private const val TAG = "CommonConfirmDialogFragment"
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; otherwise the
     * factory receives null.
     */
    private var mDialogNoticeListener: ConfirmDialogNoticeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger.logInfo(TAG, "onCreateDialog")
        val dialogType = arguments?.getString("dialogType")
        val activity = activity
        // Needs a non-empty type and a valid attached activity; any failed check, or a null
        // factory result, yields the plain super dialog.
        return if (dialogType != null && !TextUtils.isEmpty(dialogType) && activity != null && ActivityUtil.isValidActivity(activity)) {
            val dialog = confirmDialogFactory.createConfirmDialog(dialogType, mDialogNoticeListener, activity)
            dialog ?: super.onCreateDialog(savedInstanceState)
        } else super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Logger.logInfo(TAG, "dismiss")
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause")
        super.onPause()
    }

    fun setDialogNoticeListener(mDialogNoticeListener: ConfirmDialogNoticeListener) {
        this.mDialogNoticeListener = mDialogNoticeListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing the show transaction after state is saved would throw, so the request is
        // dropped and only logged.
        if (manager.isStateSaved) {
            Logger.logInfo(TAG, "state saved, not show dialog!");
            return
        }
        super.show(manager, tag)
    }
}
