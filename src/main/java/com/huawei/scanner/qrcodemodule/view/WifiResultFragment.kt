/*
 * Shows a scanned Wi-Fi network's details and lets the user connect to it, acting as the view side
 * of a presenter contract. The network data is read lazily from the host activity's intent. The
 * scan status bundle gives a request value, which is turned into a trigger source for each usage
 * report. Tapping connect passes the activity and network data to the presenter, which then calls
 * back to show or dismiss a spinner, show an error toast, or show a timeout dialog.
 */
package com.huawei.scanner.qrcodemodule.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.CustomWifiManager
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class WifiResultFragment : Fragment(), WifiContract.View, KoinComponent{
    /**
     * Koin passes this fragment to the presenter as its parameter, so the presenter can call back
     * into the view methods below.
     */
    private val wifiResultPresenter: WifiContract.Presenter by inject { parametersOf(this) }

    private val progressDialog by lazy {
        ProgressDialog(activity)
    }

    private val hwToast by lazy {
        HwToast(activity)
    }

    /**
     * Resolved once on first use: initView reads it while building the view, and clickConnect
     * reuses the same instance.
     */
    private val content by lazy {
        getContentFromIntent()
    }

    /**
     * Null when the intent lacks the bundle or the bundle lacks the status, and callers then fall
     * back to -1 as the request value.
     */
    private val codeScanStatus: CodeScanStatus? by lazy {
        (IntentExtraUtil.getParcelableExtra(activity?.intent, "scanQrCodeStatus_bundle") as Bundle?)
            ?.getParcelable("scanQrCodeStatus")
    }
    private val reportBigData: CodeBusinessBigDataReport by inject()
    private val customWifiManager: CustomWifiManager by inject()
    private val qrCodeRequestSourceChecker : QrCodeRequestSourceChecker by inject()
    private lateinit var resultView: View
    private lateinit var hwTextView:HwTextView
    private var timeOutDialog: AlertDialog? = null
    private fun clickConnect() {
        val thirdRequest = codeScanStatus?.thirdRequest ?: -1
        val ixbeToTriggeredSource = qrCodeRequestSourceChecker.getIxbeToTriggeredSource(thirdRequest)
        // The presenter receives the activity, which is null if the fragment is detached.
        wifiResultPresenter.connectWifiNetwork(this@WifiResultFragment.activity, content)
        reportBigData.reportClickInfo("executor_wifi", ixbeToTriggeredSource)
    }

    private fun dismissDialog() {
        // Skipped when there is no activity, so the dialog is never created without one. A
        // finishing activity still gets its dialog dismissed.
        val isActivityFinish: Boolean =
            this@WifiResultFragment.activity == null
        if (!isActivityFinish) {
            progressDialog.dismiss()
        }
    }

    private fun getContentFromIntent(): WifiDataInfo {
        val intent = this@WifiResultFragment.activity?.intent?.extras?.get("result_content")
        // A string is parsed, and a parsed object is used as it is. Anything else, including a
        // missing extra, gives an empty default object, so the view can still be built.
        return when (intent) {
            is String ->
                WifiDataInfo.transStringToDataInfo(intent)
            is WifiDataInfo ->
                intent
            else ->
                WifiDataInfo()
        }
    }

    private fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        resultView = inflater.inflate(
            R.layout.wifi_detail_layout,
            container, false
        )
        hwTextView = resultView.findViewById<HwTextView>(R.id.detail_content)
        // The shown text is formatted by the Wi-Fi manager from the parsed data, not read straight
        // from the intent.
        hwTextView.setText(customWifiManager.getWifiContent(content))
        resultView.findViewById<HwButton>(R.id.btnConnect).setOnClickListener { clickConnect() }
    }

    private fun showDialog() {
        // Unlike dismissDialog, this also skips a finishing activity, so no dialog is opened on a
        // window that is closing.
        val isActivityFinish: Boolean =
            this@WifiResultFragment.activity == null || this@WifiResultFragment.activity!!.isFinishing
        if (!isActivityFinish) {
            progressDialog.show()
        }
    }

    /**
     * Called by the presenter, including after the key listener in showWifiProgress has routed
     * through it.
     */
    override fun dismissWifiProgress() {
        dismissDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView")
        initView(inflater, container)

        val thirdRequest = codeScanStatus?.thirdRequest ?: -1
        val ixbeToTriggeredSource = qrCodeRequestSourceChecker.getIxbeToTriggeredSource(thirdRequest)
        // Sent on each view creation, so a recreated view reports again.
        reportBigData.reportTransitionViewInfo("wlan", ixbeToTriggeredSource)
        setHasOptionsMenu(true)
        return resultView
    }

    override fun onPause() {
        super.onPause()
        Logger.logInfo(TAG, "onPause")
        // Closes the spinner when the screen is paused. The timeout dialog stays open until
        // onDestroy.
        dismissDialog()
    }

    override fun onDestroy() {
        timeOutDialog?.dismiss()
        // Clearing the field drops the reference to the dialog built on the activity.
        timeOutDialog = null
        super.onDestroy()
    }

    override fun showConnectionError(errorCode: Int) {
        // The error code is passed to the toast helper unchanged.
        hwToast.showTip(errorCode)
    }

    override fun showConnectionTimeOut(message: String?) {
        val isActivityFinish: Boolean =
            this@WifiResultFragment.activity == null || this@WifiResultFragment.activity!!.isFinishing
        if (!isActivityFinish) {
            // A new builder per call, built with the activity. Since it can't be cancelled, only
            // the OK button or the fragment's destruction closes it.
            timeOutDialog = get<AlertDialog.Builder> { parametersOf(this@WifiResultFragment.activity) }
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.display_mode_notice_dialog_button_ok, null)
                .create()
            timeOutDialog?.show()
        }
    }

    override fun showWifiProgress(message: String?) {
        progressDialog.apply {
            // The network name is quoted before it goes into the localized text. With no activity,
            // the message is null.
            setMessage(activity?.getString(R.string.wifi_connectting, CodeModuleUtil.convertToQuotedString(message)))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            // A key press or the back key lets the presenter close the progress dialog
            setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK) {
                    return@OnKeyListener false
                }
                wifiResultPresenter.dismissWifiProgress()
                true
            })
        }
        // The same lazily created dialog is reconfigured on every call before it is shown.
        showDialog()
    }

    companion object {
        private const val TAG = "WifiResultFragment"
    }
}
