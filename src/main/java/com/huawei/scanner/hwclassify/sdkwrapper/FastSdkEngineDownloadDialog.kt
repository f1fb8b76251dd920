/*
 * Shows a dialog that asks the user to download the fast engine, runs the download if they agree
 * and reports the outcome to one listener. createDialog stores the listener and wires the dialog's
 * buttons. The positive button first goes through the keyguard unlock step. It then launches a
 * coroutine on the UI scope that looks up the download host on the IO dispatcher and passes the
 * built URL to FastSDKEngine.downloadEngine. The download result, the negative button and a
 * back-key release all report through the same stored listener.
 */
package com.huawei.scanner.hwclassify.sdkwrapper

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import app.log.Logger
import com.huawei.fastengine.fastview.FastSDKEngine
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.hwclassify.R
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.networkmodule.grs.GrsConfig
import com.huawei.scanner.networkmodule.grs.GrsProcess
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Fast sdk engine download dialog
 *
 */
class FastSdkEngineDownloadDialog : KoinComponent {

    /**
     * Scope is resolved from Koin by the "Coroutine_Scope_Ui" qualifier, and the download
     * coroutine is launched in it.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * Single receiver for every outcome. It stays null until createDialog gets a non-null
     * listener, and until then all reports are silently dropped by the safe calls.
     */
    private var mFastSdkEngineDownloadDialogListener: FastSdkEngineDownloadDialogListener? = null

    private val keyguardUnlock: KeyguardUnlockListener by inject()

    private val confirmClickListener =
        DialogInterface.OnClickListener { _, _ ->
            keyguardUnlock.unlockScreenKeyguard(object : KeyguardContinueListener {
                // Runs only once the keyguard step lets the flow continue, so the download never
                // starts while the screen is still locked at that step.
                override fun onContinue() {
                    uiScope.launch {
                        downLoadFastView()
                    }
                }
            })
        }

    private val cancelClickListener =
        DialogInterface.OnClickListener { _, _ ->
            mFastSdkEngineDownloadDialogListener?.onDialogNegativeClick()
        }

    private suspend fun downLoadFastView() {
        // The host lookup is a synchronous GRS call, so it is moved off the calling thread.
        withContext(Dispatchers.IO) {
            val hostName: String =
                GrsProcess.getInstance().getSynGrsUrlRouteByIp(GrsConfig.ServiceKey.FASTAPPDOWNLOAD.toString())
            startDownloadTask(hostName)
        }
    }

    private fun startDownloadTask(hostName: String) {
        // A null or empty host ends the flow with only a log line, and the listener is not told
        // about it.
        if (TextUtils.isEmpty(hostName)) {
            Logger.logInfo(TAG, "hostName is null!")
            return
        }
        val downloadUrl = SERVER_PREFIX_URL + hostName + QUERY_QUICKAPP_DOWNLOAD_URL
        Logger.logInfo(TAG, "downLoadFastEngine start")

        val downloadCallback = WeakReference<FastSDKEngine.DownloadCallback>(FastSdkEngineDownloadCallBackImpl())
        Logger.logInfo(TAG, "downLoadFastEngine start")
        // Completion arrives later through FastSdkEngineDownloadCallBackImpl.onResult.
        FastSDKEngine.downloadEngine(
            BaseAppUtil.getContext(),
            downloadUrl, downloadCallback.get()
        )
    }

    /**
     * create dialog
     *
     * @return dialog
     */
    fun createDialog(activity: Activity, listener: FastSdkEngineDownloadDialogListener?): AlertDialog? {
        Logger.logInfo(TAG, "create")
        // A null listener keeps any earlier stored listener instead of clearing it.
        if (listener != null) {
            mFastSdkEngineDownloadDialogListener = listener
        }
        // The builder comes from Koin with the activity as its parameter, so the dialog is bound
        // to that activity.
        val dialog = this.get<AlertDialog.Builder> {
            parametersOf(activity)
        }
            .setTitle(activity.resources.getString(R.string.fastapp_download_tip_title_2))
            .setMessage(activity.resources.getString(R.string.fastapp_download_tip_content_3))
            .setPositiveButton(
                activity.resources.getString(R.string.fastapp_download_tip_yes_btn_text),
                confirmClickListener
            )
            .setNegativeButton(
                activity.resources.getString(R.string.remind_update_dialog_laterremind),
                cancelClickListener
            )
            .setCancelable(true)
            .create()
        // A back-key release counts as a decline. Returning false leaves the event unconsumed, so
        // the cancelable dialog still closes normally.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                Logger.logInfo(TAG, "back pressed when dialog is showing")
                mFastSdkEngineDownloadDialogListener?.onDialogNegativeClick()
            }
            false
        }
        return dialog
    }

    /**
     * Declared inner so it can reach the stored listener. A result of 0 maps to the positive
     * report, and any other value maps to the negative one.
     */
    inner class FastSdkEngineDownloadCallBackImpl : FastSDKEngine.DownloadCallback {
        override fun onResult(result: Int) {
            if (result == 0) {
                Logger.logInfo(TAG, "update FastEngine successfully")
                mFastSdkEngineDownloadDialogListener?.onDialogPositiveClick()
            } else {
                Logger.logInfo(TAG, "update FastEngine failed")
                mFastSdkEngineDownloadDialogListener?.onDialogNegativeClick()
            }
        }
    }

    companion object {
        private const val TAG = "FastSdkEngineDownloadDialog"
        /**
         * Path appended after the resolved host to form the download URL.
         */
        private const val QUERY_QUICKAPP_DOWNLOAD_URL = "/appdl/C100147161"
        private const val SERVER_PREFIX_URL = "https://"
    }

    /**
     * fast sdk下载指导页页面弹窗的回调
     */

    interface FastSdkEngineDownloadDialogListener {
        /**
         * on negative button click
         */
        fun onDialogNegativeClick()

        /**
         * on positive button click
         */
        fun onDialogPositiveClick()
    }
}
