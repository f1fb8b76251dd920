/*
 * AlertDialog builder injected with the activity context whose create always turns off cancel on
 * outside touch; back-key cancelling is left as the builder sets it.
 */
package com.huawei.scanner.basicmodule.dialog

import android.app.AlertDialog
import android.content.Context
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject

/**
 * 基础的AlertDialog构造，创建的弹窗点击外部不会取消
 */
class ScannerBaseAlertDialogBuilder @Inject constructor(@ActivityContext context: Context) :
    AlertDialog.Builder(context) {

    override fun create(): AlertDialog {
        val dialog = super.create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
