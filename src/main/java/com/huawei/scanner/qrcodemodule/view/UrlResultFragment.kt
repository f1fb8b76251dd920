/*
 * Shows a scanned URL read from the host activity's intent, with copy and open-web buttons handled
 * by an injected presenter. onCreateView inflates the layout, fills in the text, makes this
 * fragment the click listener for both buttons and reports a view event. Each click reports its
 * own event. The report source comes from the scan status's third-party request code, or from -1
 * when there is no status. The presenter answers through showCopySuccess and showResultToast,
 * which both show a toast tip.
 */
package com.huawei.scanner.qrcodemodule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.UrlContract
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.scanner.qrcodemodule.util.TextViewRunnable
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.android.ext.android.inject

class UrlResultFragment : Fragment(), View.OnClickListener, UrlContract.View {
    private val urlResultPresenter by inject<UrlContract.Presenter>()

    private val hwToast by lazy { HwToast(activity) }

    private val reportBigData by inject<CodeBusinessBigDataReport>()

    /**
     * Read once on first access and then cached, so the activity must be attached by then, or the
     * intent is null.
     */
    private val content by lazy {
        IntentExtraUtil.getStringExtra(activity?.intent, "result_content")
    }

    /**
     * The status is nested: an intent extra holds a Bundle that holds the CodeScanStatus, and
     * either one being absent gives null.
     */
    private val codeScanStatus by lazy {
        (IntentExtraUtil.getParcelableExtra(activity?.intent, "scanQrCodeStatus_bundle")
                as Bundle?)?.getParcelable<CodeScanStatus>("scanQrCodeStatus")
    }

    private val qrCodeRequestSourceChecker: QrCodeRequestSourceChecker by inject()

    /**
     * Assigned only in initView, which runs from onCreateView, so these fields must not be read
     * before that.
     */
    private lateinit var resultView: View
    private lateinit var hwTextView: HwTextView

    private fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        resultView = inflater.inflate(R.layout.url_detail_layout, container, false)
        hwTextView = resultView.findViewById(R.id.detail_content)
        resultView.findViewById<HwButton>(R.id.copy_button).apply {
            setOnClickListener(this@UrlResultFragment)
        }
        resultView.findViewById<HwButton>(R.id.open_web_button).apply {
            setOnClickListener(this@UrlResultFragment)
        }
        hwTextView.text = content
        setTextViewParams(hwTextView)
    }

    private fun setTextViewParams(hwtextView: TextView) {
        // Posting queues TextViewRunnable on the view's message queue instead of running it at
        // once during inflation.
        hwtextView.post(TextViewRunnable(hwtextView))
    }

    override fun onClick(v: View) {
        // A missing status maps to -1 before the source lookup.
        val request = codeScanStatus?.thirdRequest ?: -1
        val ixbeToTriggeredSource =
                qrCodeRequestSourceChecker.getIxbeToTriggeredSource(request)
        when (v.id) {
            // The report runs through also, after the presenter call returns, whatever the copy
            // did.
            R.id.copy_button ->
                urlResultPresenter.copy(content, this).also {
                    reportBigData.reportClickInfo(
                            "executor_copyurl",
                            ixbeToTriggeredSource)
                }
            R.id.open_web_button ->
                urlResultPresenter.openWeb(activity, content, codeScanStatus).also {
                    reportBigData.reportClickInfo(
                            "executor_web", ixbeToTriggeredSource)
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView")
        initView(inflater, container)
        // This is the same source derivation as in onClick, used for the view-shown report.
        val request = codeScanStatus?.thirdRequest ?: -1
        val ixbeToTriggeredSource =
                qrCodeRequestSourceChecker.getIxbeToTriggeredSource(request)
        reportBigData.reportTransitionViewInfo(
                "url", ixbeToTriggeredSource)
        return resultView
    }

    override fun showCopySuccess(resId: Int) {
        hwToast.showTip(resId)
    }

    override fun showResultToast(resId: Int) {
        hwToast.showTip(resId)
    }

    companion object {
        private const val TAG = "UrlResultFragment"

        private const val HUAWEI_BROWSER = "com.huawei.browser"
    }
}
