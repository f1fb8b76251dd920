/*
 * Shows a dialog asking the user to enable a fusion sub-module, with text from the privacy key
 * provider. The positive button writes "true" to Settings.Secure under the provider's key. The
 * positive button, the negative button and Back all close the dialog, and closing it finishes the
 * activity with a fade-out. onResume closes the dialog once that key already reads true, and
 * onDestroy tears the dialog down without finishing again.
 */
package com.huawei.support.fusion

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
import app.log.Logger
import app.util.DialogUtil
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.support.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Dialog activity for fusion sub modules
 */
class FusionSubModuleDialogActivity : ExitAndFusionStatusObserveActivity(), KoinComponent {
    private val privacyKeyProvider: FusionPrivacyKeyProvider = get()
    /**
     * Holds the current dialog; dismissDialog and onDestroy set it to null.
     */
    private var dialog: AlertDialog? = null

    companion object {
        private const val TAG = "FusionSubModuleDialogActivity"
    }

    private fun createDialogView(): View {
        val dialogView = layoutInflater.inflate(R.layout.dialog_fusion_indepenent_permission, null, false)
        val forwardStatement = privacyKeyProvider.getPrivacyStatement()
        dialogView.findViewById<TextView>(R.id.notice_update_statement1).text = forwardStatement
        return dialogView
    }

    private fun savePrivacyAgreement() {
        Logger.info(TAG, "user agree fusion assistant in independent dialog")
        Settings.Secure.putString(contentResolver, privacyKeyProvider.getPrivacyKey(), "true")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "enter onCreate")
        super.onCreate(savedInstanceState)
        ActivityContainer.getInstance().addActivity(this)
        ActivityUtil.adaptCutout(this)
        showDialog()
    }

    private fun showDialog() {
        Logger.info(TAG, "createDialog")
        // Clears a dialog that is still showing before a new one is built.
        dismissDialog()
        dialog = get<AlertDialog.Builder> { parametersOf(this) }
                .setView(createDialogView())
                .setPositiveButton(R.string.btn_enable_wifi) { _, _ ->
                    Logger.info(TAG, "createDialog positiveButton onClick")
                    savePrivacyAgreement()
                    dismissDialog()
                }
                .setNegativeButton(R.string.btn_cancel) { _, _ ->
                    Logger.info(TAG, "createDialog negativeButton onClick")
                    dismissDialog()
                }
                .setOnDismissListener {
                    Logger.info(TAG, "GoToSettingDialog dismiss")
                    finish()
                    overridePendingTransition(0, android.R.anim.fade_out)
                }
                .create()
        // Back is consumed and routed through dismissDialog instead of the default handling, and
        // any other key returns false so the dialog handles it normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    Logger.info(TAG, "press back key")
                    dismissDialog()
                    return@OnKeyListener true
                }
                else -> return@OnKeyListener false
            }
        })
        dialog?.let { DialogUtil.showDialogSafely(it, this) }
    }

    private fun dismissDialog() {
        // Acts only while the dialog is showing; a dialog that was created but not shown is
        // neither cancelled nor cleared.
        dialog?.takeIf { it.isShowing }?.let {
            dialog?.cancel()
            dialog = null
        }
    }

    override fun onDestroy() {
        // The listener is removed first so that dismissing here does not call finish during
        // destruction.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
        // Matches the addActivity call in onCreate.
        ActivityContainer.getInstance().removeActivity(this)
    }

    override fun onResume() {
        Logger.info(TAG, "enter onResume")
        super.onResume()
        // A null or non-"true" value leaves the dialog up, while "true" in any case closes it and
        // so finishes the activity.
        if (java.lang.Boolean.parseBoolean(Settings.Secure.getString(contentResolver, privacyKeyProvider.getPrivacyKey()))) {
            dismissDialog()
        }
    }
}
