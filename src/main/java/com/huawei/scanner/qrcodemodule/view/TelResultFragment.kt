/*
 * Shows a scanned phone-number result as read-only text and offers call, message, copy,
 * new-contact and add-to-existing-contact actions from the options menu. The text comes from the
 * hosting activity's intent and is read once, lazily, then passed unchanged to every presenter
 * action. onCreateView inflates the layout, enables the menu and reports a view event.
 * onCreateOptionsMenu builds the items, and onOptionsItemSelected sends the chosen one to the
 * presenter and reports a click. The presenter reports outcomes back through showCopySuccess and
 * showStartActivityFailed.
 */
package com.huawei.scanner.qrcodemodule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.contract.TelContract
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

import app.log.Logger

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

/**
 * 扫码电话
 */
class TelResultFragment : Fragment(), TelContract.View, KoinComponent {
    companion object {
        private const val TAG = "TelResultFragment"
    }

    /**
     * Koin resolves the presenter with this fragment as its parameter, so the presenter can call
     * back into the TelContract.View methods below.
     */
    private val telResultPresenter: TelContract.Presenter by inject { parametersOf(this@TelResultFragment) }
    /**
     * Lazy, so activity is read at the first toast rather than at construction, when no activity
     * is attached yet.
     */
    private val hwToast by lazy { HwToast(activity) }
    private lateinit var resultView: View
    private lateinit var hwTextView: HwTextView
    /**
     * Null when there is no activity or no "result_content" extra; that null is then shown as the
     * text and passed to each action as is.
     */
    private val content: String? by lazy { IntentExtraUtil.getStringExtra(activity?.intent, "result_content") }

    // 二维码的代码分析状态
    private val codeScanStatus: CodeScanStatus? by lazy {
        // 获取一个Bundle对象，存放分析二维码的状态信息
        val scanQrCodeStatusBundle: Bundle? = IntentExtraUtil.getParcelableExtra(
            activity?.intent ?: null,
            "scanQrCodeStatus_bundle"
        ) as Bundle?
        scanQrCodeStatusBundle?.getParcelable("scanQrCodeStatus")
    }

    private val reportBigData by inject<CodeBusinessBigDataReport>()

    /**
     * Maps codeScanStatus.thirdRequest to the trigger source attached to every report; -1 is
     * passed when there is no scan status.
     */
    private val qrCodeRequestSourceChecker by inject<QrCodeRequestSourceChecker>()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.logInfo(TAG, "onCreateOptionsMenu")
        // Clearing first keeps items from being duplicated when the menu is rebuilt.
        menu.clear()
        createMenuButton(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logInfo(TAG, "onCreateView")
        initView(inflater, container)
        // Menu callbacks only start after this, so createMenuButton runs after resultView exists.
        setHasOptionsMenu(true)

        reportBigData.reportTransitionViewInfo(
                "contact", qrCodeRequestSourceChecker
                .getIxbeToTriggeredSource(codeScanStatus?.thirdRequest ?: -1))
        return resultView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        performAction(item)
        return super.onOptionsItemSelected(item)
    }

    private fun createMenuButton(menu: Menu?) {
        menu?.apply {
            // Each item's id is its own string resource id, which lets performAction match clicks
            // on the same R.string constants.
            add(Menu.NONE, R.string.continue_copy, Menu.NONE, resources.getString(R.string.continue_copy)).apply {
                setIcon(R.drawable.ic_scan_tel_number_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
            add(Menu.NONE, R.string.pickerNewContactHeader, Menu.NONE, resources.getString(R.string.pickerNewContactHeader)).apply {
                setIcon(R.drawable.ic_scan_tel_number_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
            add(Menu.NONE, R.string.saveto_existed_contact, Menu.NONE, resources.getString(R.string.saveto_existed_contact)).apply {
                setIcon(R.drawable.ic_scan_tel_number_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            }
            // 判断是否支持电话功能
            val telResult = telResultPresenter.isSupportCallPhone()
            // The call item is added only when the presenter reports call support, and it always
            // shows in the action bar. The three items above always go to the overflow menu.
            if (telResult) {
                add(Menu.NONE, R.string.menu_callContact, Menu.NONE, resources.getString(R.string.menu_callContact)).apply {
                    setIcon(R.drawable.ic_scan_tel_number_call).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }

            // 判断是否支持短信功能
            val messageResult = telResultPresenter.isSupportSendMessage()
            // The same rule applies to messaging. Without SMS support, the message item is never
            // added and that performAction branch cannot fire.
            if (messageResult) {
                add(Menu.NONE, R.string.menu_group_send_message, Menu.NONE, resources.getString(R.string.menu_group_send_message)).apply {
                    setIcon(R.drawable.ic_public_message).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }
        }
    }

    private fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        resultView = inflater.inflate(R.layout.tel_detail_layout, container, false)
        hwTextView = resultView.findViewById(R.id.detail_description)
        hwTextView.text = this.content
    }

    private fun performAction(item: MenuItem) {
        // Computed on every click, even for item ids not handled below, which fall through with no
        // action and no report.
        val ixbeToTriggeredSource = qrCodeRequestSourceChecker
                .getIxbeToTriggeredSource(codeScanStatus?.thirdRequest ?: -1)
        when (item.itemId) {
            R.string.menu_callContact -> {
                // The click is reported right after the presenter call whatever its outcome. A
                // failure to start an activity is only surfaced through showStartActivityFailed.
                telResultPresenter.callPhone(activity, content)
                reportBigData.reportClickInfo("executor_tel", ixbeToTriggeredSource)
            }

            R.string.menu_group_send_message -> {
                telResultPresenter.sendMessage(activity, content)
                reportBigData.reportClickInfo("executor_message", ixbeToTriggeredSource)
            }

            R.string.continue_copy -> {
                // Unlike the other actions, copy receives the fragment itself rather than the
                // activity.
                telResultPresenter.copy(content, this)
                reportBigData.reportClickInfo("executor_copy", ixbeToTriggeredSource)
            }

            R.string.pickerNewContactHeader -> {
                telResultPresenter.createNewContact(activity, content)
                reportBigData.reportClickInfo("executor_new_contact", ixbeToTriggeredSource)
            }

            R.string.saveto_existed_contact -> {
                telResultPresenter.saveExitingContact(activity, content)
                reportBigData.reportClickInfo("executor_add_to_exist_contact", ixbeToTriggeredSource)
            }
        }
    }

    /**
     * Both callbacks show a short tip for a string resource id chosen by the presenter.
     */
    override fun showCopySuccess(strResId: Int) {
        hwToast.showTip(strResId)
    }

    override fun showStartActivityFailed(strResId: Int) {
        hwToast.showTip(strResId)
    }
}
