/*
 * Shows a dialog asking the user to accept updated privacy and agreement terms, and ends the
 * screen as soon as the user answers. onCreate sets the orientation and transparent window
 * styling, records the start time, then builds and shows the dialog, whose view carries two
 * statement links bound by the injected adapter. Each button tells the adapter, reports the choice
 * with the time spent and finishes. The back key, any dismissal and a forced close found in
 * onResume also end the activity.
 */
package com.huawei.ixbeto.hitouchsupport

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import app.util.DialogUtil
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo.ReportPrivacyAgreementInfo
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.activity.TranslucentNavigationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PrivacyAndAgreementUpdateActivity : ExitAndFusionStatusObserveActivity(), KoinComponent {
    private var dialog : AlertDialog? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    /**
     * Set in onCreate; buildReportInfo subtracts it from the click time, e.g. created at 1000 and
     * clicked at 4500 gives 3500 ms.
     */
    private var createTime = 0L
    /**
     * Resolved with this activity as its parameter, so the adapter is tied to this instance.
     */
    private val privacyAgreementUpdateAdapter by inject<PrivacyAgreementUpdateAdapter> {
        parametersOf(this)
    }
    /**
     * Inflated once on first use in bindStatementLinks and then reused as the dialog's content
     * view.
     */
    private val dialogView by lazy { layoutInflater.inflate(R.layout.dialog_service_privacy_agreement_terms_layout, null) }
    private val reporter : PrivacyReporter by inject()
    private val valueAddedServiceManager: ValueAddedServiceListSwitchManager by inject()

    private fun bindStatementLinks() {
        val statementLinkStart: HwTextView = dialogView.findViewById(R.id.notice_update_statement_start)
        privacyAgreementUpdateAdapter.bindStatementStart(statementLinkStart)
        val statementLinkEnd: HwTextView = dialogView.findViewById(R.id.notice_update_statement_end)
        privacyAgreementUpdateAdapter.bindStatementEnd(statementLinkEnd)
    }

    /**
     * Builds the click report from the elapsed time since onCreate, the given code (0 for cancel,
     * 1 for agree), the current agreement state and always the full-dialog type; the other fields
     * are zero.
     */
    private fun buildReportInfo(metaClassName: Int): ReportPrivacyAgreementInfo {
        return ReportPrivacyAgreementInfo(System.currentTimeMillis() - createTime,
            metaClassName, 0, 0 ,
            privacyAgreementUpdateAdapter.getAgreementState(true), DIALOG_FULL, 0)
    }

    private fun setTranslucentNavigationIfNeeded() {
        if (ScreenUtil.isNavigationBarShow()) {
            TranslucentNavigationUtil.setTranslucentNavigation(this)
        }
    }

    private fun applyWindowStyle() {
        setWindowStatus()
        setTranslucentNavigationIfNeeded()
    }

    private fun showUpdateNoticeDialog() {
        Logger.info(TAG, "showUpdateNoticeDialog")
        bindStatementLinks()
        // The half-screen type is reported only when half-screen privacy is configured and
        // isQversionOrHiger returns false; every other case reports the full type.
        if (AssetUtils.isPrivacyHalfScreen() && !IxbeToEnvironmentUtil.isQversionOrHiger()) {
            reporter.reportWelcome(privacyAgreementUpdateAdapter.getAgreementState(true), DIALOG_HALF)
        } else {
            reporter.reportWelcome(privacyAgreementUpdateAdapter.getAgreementState(true), DIALOG_FULL)
        }
        // The dialog is built once and reused; a later call only shows the existing instance
        // again, though links and the welcome report run each time.
        if (dialog == null) {
            // The builder comes from Koin with this activity as its parameter.
            dialogBuilder = get { parametersOf(this) }
            dialogBuilder?.apply {
                setTitle(R.string.privacy_change_dialog_title)
                // Cancel and agree share one order: notify the adapter, report the click with code
                // 0 or 1, dismiss, then finish.
                setNegativeButton(R.string.btn_cancel) { dialogInterface, _ ->
                    privacyAgreementUpdateAdapter.onPrivacyCancelled()
                    reporter.reportClick(buildReportInfo(0))
                    dialogInterface.dismiss()
                    finish()
                }
                setPositiveButton(R.string.btn_agree) { dialogInterface, _ ->
                    privacyAgreementUpdateAdapter.onPrivacyAgreed()
                    reporter.reportClick(buildReportInfo(1))
                    dialogInterface.dismiss()
                    finish()
                }
                // Finishes on every dismissal, including the ones the buttons trigger, so a
                // dismissal from any other source also closes the activity.
                setOnDismissListener {
                    finish()
                }
                // Back sets the cancel result code before dismissing; unlike onBackPressed, this
                // path does not notify the adapter.
                setOnKeyListener { dialogInterface, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        setResult(Constants.RESULT_CODE_CANCEL)
                        dialogInterface.dismiss()
                        finish()
                    }
                    // Returning true consumes every key, not just back, so no key reaches the
                    // dialog's default handling.
                    true
                }
                setView(dialogView)
            }
            dialog = dialogBuilder?.create()
            dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
            dialog?.let { DialogUtil.showDialogSafely(it, this) }
        } else {
            dialog?.let { DialogUtil.showDialogSafely(it, this) }
        }
    }

    override fun onBackPressed() {
        // The adapter is told before the inherited back handling runs.
        privacyAgreementUpdateAdapter.onPrivacyBackPressed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        OrientationController.setRequestedOrientation(this)
        applyWindowStyle()
        // Recorded right before the dialog is shown, so the reported duration spans the dialog's
        // whole visible time.
        createTime = System.currentTimeMillis()
        showUpdateNoticeDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls clearStatus on every destroy, whichever path finished the activity.
        valueAddedServiceManager.clearStatus()
    }

    override fun onResume() {
        super.onResume()
        // When a forced close is flagged, the terms count as agreed and the screen closes without
        // a click report.
        if (AssetUtils.isPrivacyDialogForcedClose()) {
            privacyAgreementUpdateAdapter.onPrivacyAgreed()
            dialog?.dismiss()
            finish()
        }
    }

    /**
     * 设置状态栏颜色透明
     */
    private fun setWindowStatus() {
        val window = window
        val decorView = window.decorView
        // Lays content out behind the status bar, which is then made transparent below.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    companion object {
        private const val TAG = "PrivacyAgreementUpdateActivity"
        /**
         * Report type names; DIALOG_HALF appears only in the welcome report.
         */
        private const val DIALOG_FULL = "privacyInfoProtect"
        private const val DIALOG_HALF = "privacyHalfScreen"
    }
}
