/*
 * Shows a download prompt for one of a few apps, picking the app by matching the given message
 * against known string resources. showSpecialDownDialog maps each recognised message to a package
 * name and passes it to showDownloadDialog. That method builds a new DownloadDialog on the UI
 * thread, attaches the listener and stores the dialog so dismiss can close it. A null activity or
 * an unrecognised message shows nothing.
 */
package com.huawei.scanner.qrcodemodule.view

import android.app.Activity
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.dialog.DownloadDialog.DownloadDialogListener
import com.huawei.scanner.qrcodemodule.R

/**
 * 弹窗下载
 *
 */
class CodeDownloadDialog {
    /**
     * Holds the most recently created dialog. Each show replaces it, so dismiss only reaches the
     * latest one.
     */
    var downloadDialog: DownloadDialog? = null

    // 展示下载弹窗
    private fun showDownloadDialog(
        activity: Activity,
        message: String,
        packageName: String,
        downloadDialogListener: DownloadDialogListener
    ) {
        // The dialog is built and the field is written inside this block, so a dismiss call made
        // from another thread right after a show may still see the old dialog or null.
        activity.runOnUiThread {
            downloadDialog = DownloadDialog(activity).also {
                it.setDisclaimerConfirmedListener(downloadDialogListener)
            }
            downloadDialog?.createAndShowDialog(message, packageName)
        }
    }

    fun dismiss() {
        downloadDialog?.onlyDismiss()
    }

    // 显示下载弹窗
    fun showSpecialDownDialog(
        activity: Activity?,
        download: String,
        downloadDialogListener: DownloadDialogListener
    ) {
        if (activity == null) {
            return
        }
        // Branches compare against localized text read at call time, so the caller must pass the
        // exact resource string for a branch to match.
        when (download) {
            activity.getString(R.string.alipay_not_installed_title) -> {
                showDownloadDialog(
                    activity,
                    download,
                    "com.eg.android.AlipayGphone",
                    downloadDialogListener
                )
            }
            activity.getString(R.string.email_download_dialog_messgae) -> {
                // If the email package constant is null, no dialog is shown.
                ConstantValue.EMAIL_PACKAGE_NAME?.let {
                    showDownloadDialog(
                        activity,
                        download,
                        it,
                        downloadDialogListener
                    )
                }
            }
            activity.getString(R.string.map_show_no_map_apk_add_baidu) -> {
                showDownloadDialog(
                    activity,
                    download,
                    "com.autonavi.minimap",
                    downloadDialogListener
                )
            }
            else -> {
            }
        }
    }
}
