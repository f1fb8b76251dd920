/*
 * Callbacks for a two-button dialog; the dialog type tells a shared listener which dialog fired.
 */
package com.huawei.scanner.hivisioncommon.dialog

interface ConfirmDialogNoticeListener {
    /**
     * 点击正向按钮
     */
    fun onConfirmDialogPositiveClick(dialogType: String)

    /**
     * 点击负向按钮
     */
    fun onConfirmDialogNegativeClick(dialogType: String)
}
