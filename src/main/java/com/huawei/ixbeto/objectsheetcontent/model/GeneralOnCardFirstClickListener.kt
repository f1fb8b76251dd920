/*
 * Base card click listener that holds its activity only weakly, so the listener does not keep it
 * alive. Subclasses supply the remaining callbacks. Only the fast-app install tip shows UI; the
 * third-party dialog callback just logs.
 */
package com.huawei.ixbeto.objectsheetcontent.model

import android.app.Activity
import app.log.Logger
import com.huawei.ixbeto.objectsheetcontent.R
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.hwclassify.api.OnCardFirstClickListener
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

abstract class GeneralOnCardFirstClickListener(
    private val activityReference: WeakReference<Activity>
) : OnCardFirstClickListener, KoinComponent {

    /**
     * Built once, on first access, from whatever the weak reference holds at that moment.
     */
    private val downloadDialog: DownloadDialog by lazy {
        DownloadDialog(activityReference.get())
    }

    override fun showThirdPartDialog() {
        Logger.logInfo(TAG, "requestHagThirdAppPermissions is ok")
    }

    override fun showTipInstallFastAppDialog() {
        // Returning before downloadDialog is touched means the lazy dialog is first built only
        // after the activity was found alive.
        val activity = activityReference.get() ?: return
        // Repeated clicks while the dialog is visible do not stack a second dialog.
        if (!downloadDialog.isShowing()) {
            Logger.logInfo(TAG, "mDownloadDialog is create")
            downloadDialog.createAndShowDialog(
                activity.resources.getString(R.string.fastapp_download_dialog_messgae),
                "com.huawei.fastapp"
            )
        }
    }

    companion object {
        private const val TAG = "GeneralOnCardFirstClickListener"
    }
}
