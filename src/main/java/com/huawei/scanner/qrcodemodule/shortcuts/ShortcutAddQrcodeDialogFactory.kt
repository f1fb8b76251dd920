/*
 * Builds the confirmation dialog that offers to add the QR-scan shortcut. It reports "appear" as
 * soon as a dialog is requested. It then wraps the caller's listener in its own. On confirm, the
 * wrapper tries to create the shortcut with the given intent and reports "ok" or "fail" from the
 * call's result. On cancel, it reports "cancel". In both cases it passes the click on to the
 * caller's listener, if there is one.
 */
package com.huawei.scanner.qrcodemodule.shortcuts

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleObserver
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ShortcutUtil
import com.huawei.scanner.hivisioncommon.dialog.ConfirmDialogNoticeListener
import com.huawei.scanner.hivisioncommon.dialog.ShortCutDialog
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.util.QrCodeBigDataReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * AR二维码创建快捷方式对话框
 *
 */
class ShortcutAddQrcodeDialogFactory(private val context: Context, private val actionIntent: Intent) : LifecycleObserver, KoinComponent {
    companion object {
        private const val TAG = "ShortcutAddQrcodeDialogCreator"
    }
    // 快捷方式图标资源id
    private val shortCutIconResId = R.drawable.ic_shortcut
    // 快捷方式图标名称id
    private val shortCutNameStrId = R.string.shortcut_title
    /**
     * Koin resolves the reporter lazily, on first use inside createDialog.
     */
    private val qrCodeBigDataReporter: QrCodeBigDataReporter by inject()
    /**
     * The "appear" report goes out even if the dialog built at the end comes back null.
     */
    fun createDialog(dialogType:String, confirmDialogNoticeListener: ConfirmDialogNoticeListener?): AlertDialog? {
        qrCodeBigDataReporter.reportShortcut("appear",dialogType)

        val createShortCutDialog = ShortCutDialog(dialogType, object : ConfirmDialogNoticeListener {
            // The last argument names the broadcast action that ShortcutQrcodeHandler's receiver
            // listens for. This call's Boolean only drives the "ok" or "fail" report here.
            override fun onConfirmDialogPositiveClick(dialogType: String) {
                // 创建快捷方式
                val res = ShortcutUtil.createShortCut(context, "QrCodeScanShortcut", actionIntent, shortCutIconResId,
                    shortCutNameStrId, "intent.action.SHORTCUT_ADDED")
                if (res) {
                    qrCodeBigDataReporter.reportShortcut("ok",dialogType)
                }else{
                    qrCodeBigDataReporter.reportShortcut("fail",dialogType)
                }
                // The caller is told only after the report, and a null listener is skipped.
                confirmDialogNoticeListener?.onConfirmDialogPositiveClick(dialogType)
            }

            override fun onConfirmDialogNegativeClick(dialogType: String) {
                Logger.logInfo(TAG, "cancel")
                qrCodeBigDataReporter.reportShortcut("cancel",dialogType)
                confirmDialogNoticeListener?.onConfirmDialogNegativeClick(dialogType)
            }
        })

        // Whatever ShortCutDialog.create returns is passed straight back, including null.
        return createShortCutDialog.create(context, context.getString(R.string.shortcut_title),
                context.getString(R.string.add_shortcut_dialog_message), context.getDrawable(R.drawable.icon_add_shortcut))
    }
}
