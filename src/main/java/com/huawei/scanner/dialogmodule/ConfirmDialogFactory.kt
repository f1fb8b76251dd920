package com.huawei.scanner.dialogmodule

import android.app.Activity
import android.app.AlertDialog
import com.huawei.scanner.hivisioncommon.dialog.ConfirmDialogNoticeListener

/**
 * Confirm dialog factory.
 *
 */
interface ConfirmDialogFactory {
    /**
     * 创建弹窗dialog
     *
     * @param dialogType dialog type
     * @param listener dialog listener
     * @param activity activity
     * @return dialog
     */
    fun createConfirmDialog(dialogType: String, listener: ConfirmDialogNoticeListener?, activity: Activity) : AlertDialog?
}
