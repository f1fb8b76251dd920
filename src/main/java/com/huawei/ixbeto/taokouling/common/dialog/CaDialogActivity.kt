/*
 * Transparent host that either shows a toast and closes, or shows one first-user dialog. On each
 * resume, a non-empty "toast_dialog_key" extra takes priority and leads to finish(). Otherwise the
 * "dialog_start_from" extra picks the express dialog, and any other value picks the Taokouling
 * dialog. A flag stops later resumes from showing the dialog again.
 */
package com.huawei.ixbeto.taokouling.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import com.huawei.hag.abilitykit.proguard.ExpressFirstUserDialog
import com.huawei.hag.abilitykit.proguard.TklFirstUserDialog
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.taokouling.R
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class CaDialogActivity : Activity() {
    
    /**
     * This is instance state, so it resets only when the activity is recreated.
     */
    private var dialogShown = false

    private fun hasToastMessage(): Boolean {
        val toastMessageKey = IntentExtraUtil.getStringExtra(intent, "toast_dialog_key", "")
        return !TextUtils.isEmpty(toastMessageKey)
    }

    private fun showToastIfNeeded() {
        val dialogShowMessage = IntentExtraUtil.getStringExtra(intent, "toast_dialog_key", "")
        // An unrecognised key shows no toast, but onResume still finishes the activity.
        when (dialogShowMessage) {
            "show_toast_no_network" ->
                Toast.makeText(this, R.string.without_internet_disconnection, Toast.LENGTH_LONG).show()
            "show_toast_no_app_available" ->
                Toast.makeText(this, R.string.ixbeto_missing_app_toast, Toast.LENGTH_LONG).show()
        }
    }

    @SuppressLint("ShowToast")
    override fun onResume() {
        super.onResume()
        if (hasToastMessage()) {
            showToastIfNeeded()
            finish()
        } else if (dialogShown) {
            // The dialog shown on an earlier resume is still up; another one would stack on it.
        } else if (IntentExtraUtil.getStringExtra(intent, "dialog_start_from", "") ==
            "ExpressBubble") {
            // The flag is set before showDialog, so a resume during showing does not open a second
            // dialog.
            dialogShown = true
            get<ExpressFirstUserDialog> { parametersOf(this) }.showDialog()
        } else {
            // A missing or empty "dialog_start_from" extra also falls through to this default.
            dialogShown = true
            get<TklFirstUserDialog> { parametersOf(this) }.showDialog()
        }
    }
}
