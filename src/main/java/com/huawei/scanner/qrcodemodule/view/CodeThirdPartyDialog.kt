/*
 * Keeps a reference to the last ThirdPartyDialog it created. showThirdPartyDialog builds and shows
 * the dialog on the activity's UI thread, and dismiss closes that stored dialog.
 */
package com.huawei.scanner.qrcodemodule.view

import android.app.Activity
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.dialog.ThirdPartyDialog

class CodeThirdPartyDialog {
    private var thirdPartyDialog: ThirdPartyDialog? = null

    fun dismiss() {
        thirdPartyDialog?.dismiss()
    }

    fun showThirdPartyDialog(activity: Activity?, dialogInfo: DialogInfo,
        listener: BasicThirdPartyDialog.ThirdPartyDialogListener) {
        // With a null activity nothing is shown, and any earlier dialog reference stays in place.
        if (activity == null) {
            return
        }
        activity.runOnUiThread {
            // Each call replaces the stored reference, so dismiss reaches only the most recent
            // dialog.
            thirdPartyDialog = ThirdPartyDialog(activity)
            thirdPartyDialog?.createAndShowDialog(dialogInfo, listener)
        }
    }
}
