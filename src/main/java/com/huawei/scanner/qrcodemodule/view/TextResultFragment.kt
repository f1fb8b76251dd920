/*
 * Shows a scanned text result and offers a single action-bar item that copies it. The text and
 * scan status are read lazily from the host activity's intent extras, and links in the text are
 * made clickable. The presenter comes from Koin with this fragment as its parameter, and calls
 * back showCopySuccess to show a toast. Opening the view and pressing copy both send a report
 * whose source comes from thirdRequest, which is -1 when no status was passed.
 */
package com.huawei.scanner.qrcodemodule.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.TextContract
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.scanner.qrcodemodule.util.TextViewRunnable
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * 扫码结果展示Fragment
 */
class TextResultFragment : Fragment(), TextContract.View, KoinComponent {
    companion object {
        private const val TAG = "TextResultFragment"
    }

    private val textResultPresenter by lazy {
        // This fragment is passed as the parameter, which gives the presenter the
        // TextContract.View it calls back.
        get<TextContract.Presenter> { parametersOf(this) }
    }

    private val hwToast by lazy { HwToast(activity) }
    private val reportBigData by lazy { get<CodeBusinessBigDataReport>() }
    /**
     * Read on first use; null when there is no activity or no such extra, and then the text view
     * shows nothing.
     */
    private val content: String? by lazy { IntentExtraUtil.getStringExtra(activity?.intent, "result_content") }
    /**
     * The status sits inside a Bundle extra under its own key; a missing extra or a missing key
     * both give null.
     */
    private val codeScanStatus by lazy {
        (IntentExtraUtil.getParcelableExtra(activity?.intent, "scanQrCodeStatus_bundle") as Bundle?)?.getParcelable("scanQrCodeStatus") as CodeScanStatus?
    }
    private val qrCodeRequestSourceChecker by lazy { get<QrCodeRequestSourceChecker>() }

    /**
     * Both views are assigned only in initView, so reading them before onCreateView throws.
     */
    private lateinit var resultView: View
    private lateinit var hwTextView: HwTextView

    private fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        resultView = inflater.inflate(R.layout.text_detail_layout, container, false)
        hwTextView = resultView.findViewById(R.id.detail_description)
        // The mask is set before the text so that links are found when the text is assigned; the
        // movement method makes those link spans respond to taps.
        hwTextView.autoLinkMask = Linkify.ALL
        hwTextView.movementMethod = LinkMovementMethod.getInstance()
        hwTextView.text = content
        setTextViewParams(hwTextView)
    }

    private fun setTextViewParams(textView: TextView) {
        // Posting delays the runnable until the view's message queue handles it, after the current
        // layout pass.
        textView.post(TextViewRunnable(textView))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.logInfo(TAG, "onCreateOptionsMenu")
        // Clearing drops items added by the activity, so the copy item is the only one shown.
        menu.clear()
        // The string resource id doubles as the menu item id.
        val continueCopy = R.string.continue_copy
        menu.add(Menu.NONE, continueCopy, Menu.NONE, resources.getString(continueCopy))
                ?.setIcon(R.drawable.ic_copy_codescan)
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView")
        initView(inflater, container)
        // Without this call the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true)
        val thirdRequest = codeScanStatus?.thirdRequest ?: -1
        reportBigData.reportTransitionViewInfo("text", qrCodeRequestSourceChecker.getIxbeToTriggeredSource(thirdRequest))
        return resultView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val thirdRequest = codeScanStatus?.thirdRequest ?: -1
        val ixbeToTriggeredSource = qrCodeRequestSourceChecker.getIxbeToTriggeredSource(thirdRequest)
        textResultPresenter.copy(content, this)
        reportBigData.reportClickInfo("executor_copy", ixbeToTriggeredSource)
        return super.onOptionsItemSelected(item)
    }

    /**
     * 显示拷贝成功后的提示信息
     *
     * @param id 文本资源id
     */
    override fun showCopySuccess(id: Int) {
        // Called back by the presenter after a copy, with the id of the message to show.
        hwToast.showTip(id)
    }
}
