/*
 * Shows a privacy agreement dialog over a transparent, full-screen activity and reports the user's
 * choice. onCreate records the start time and fetches the agreement adapter through
 * IntroductionFragmentFetcher. It then adjusts pad density, binds the statement texts into the
 * lazily inflated dialogView, builds and shows the dialog, and registers the activity with
 * IxbeToActivityManager. The cancel and agree buttons notify the adapter and report a click
 * carrying the time elapsed since startTime; those buttons, a dismiss or the Back key all end in
 * finish. onDestroy clears the value-added service status and restores any configuration saved for
 * pads.
 */
package com.huawei.hitouch.hitouchsupport.setting.introduction

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyReporter
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import app.screenshot.ScreenshotManager
import app.util.DialogUtil
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.hitouch.hitouchsupport.R
import com.huawei.hitouch.hitouchsupport.privacyagreement.reportInfo.ReportPrivacyAgreementInfo
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf

@OptIn(KoinInternalApi::class)
class IxbeToStartHalfActivity : ExitAndFusionStatusObserveActivity() {
    private val logTag: String = "IxbeToStartHalfActivity"
    /**
     * Horizontal touch bounds checked in dispatchTouchEvent; nothing in this class changes them
     * from 0, so by default the whole screen width is accepted.
     */
    private var leftMargin = 0
    private var rightMargin = 0
    /**
     * Set in onCreate and subtracted in buildReportInfo, e.g. created at 1000 ms and agreed at
     * 4500 ms gives a reported duration of 3500.
     */
    private var startTime: Long = 0
    /**
     * Assigned in onCreate; initPrivacyTextViews, exitByCancel and exitByAgree dereference it with
     * !!, so they throw if they run before that.
     */
    private var privacyAgreement: PrivacyAgreementUpdateAdapter? = null
    /**
     * Copy of the configuration taken before the pad density change, applied again in onDestroy.
     */
    private var originalConfiguration: Configuration? = null
    var dialog: AlertDialog? = null
    var dialogBuilder: AlertDialog.Builder? = null
    private val privacyReporter: PrivacyReporter = getKoinScope().get()

    /**
     * Inflated on first access, which is in initPrivacyTextViews, so it inflates after
     * adjustPadOrientation has changed the density; the same view later becomes the dialog
     * content.
     */
    private val dialogView: View by lazy { layoutInflater.inflate(R.layout.fragment_introduction_half_layout, null) }
    /**
     * cancelType 0 and agreeType 1 are the click types passed to buildReportInfo; entranceType
     * stays 0 in this class.
     */
    private var cancelType = 0
    private var entranceType = 0
    private val agreeType = 1
    private val privacyPageName = "privacyHalfScreen"
    private val displayType = 1
    private val dialogStyle = 1

    private val titleFontLimit = 20
    private val contentFontLimit = 16

    /**
     * 隐私声明文本设置
     */
    private fun initPrivacyTextViews() {
        // Both statement views get the same large-font setting before the adapter binds its text
        // into them.
        val privacyNoticeStart: HwTextView =
            dialogView.findViewById(R.id.privacy_notice_text_view_start_half)
        BaseAppUtil.setAgeLargeFontText(privacyNoticeStart, 10)
        privacyAgreement!!.bindStatementStart(privacyNoticeStart)
        val privacyNoticeEnd: HwTextView =
            dialogView.findViewById(R.id.privacy_notice_text_view_end_half)
        BaseAppUtil.setAgeLargeFontText(privacyNoticeEnd, 10)
        privacyAgreement!!.bindStatementEnd(privacyNoticeEnd)
    }

    private fun exitByCancel() {
        privacyAgreement!!.onPrivacyCancelled()
        privacyReporter.reportClick(buildReportInfo(cancelType))
        finish()
    }

    /**
     * Uses a safe call on the adapter, so a missing adapter reports a null agreement state instead
     * of throwing.
     */
    private fun buildReportInfo(type: Int): ReportPrivacyAgreementInfo {
        val duration = System.currentTimeMillis() - startTime
        return ReportPrivacyAgreementInfo(
            duration,
            type,
            displayType,
            dialogStyle,
            privacyAgreement?.getAgreementState(true),
            privacyPageName,
            entranceType
        )
    }

    private fun exitByAgree() {
        privacyAgreement!!.onPrivacyAgreed()
        privacyReporter.reportClick(buildReportInfo(agreeType))
        finish()
    }

    /**
     * The welcome exposure is reported only when the adapter exists and returns a non-null state.
     */
    private fun reportPageExposure() {
        privacyAgreement?.getAgreementState(true)?.let {
            privacyReporter.reportWelcome(it, privacyPageName)
        }
    }

    /**
     * 平板横屏时切换为默认显示密度，isRecovery 为 true 时恢复原有配置
     */
    private fun adjustPadOrientation(activity: IxbeToStartHalfActivity, isRecovery: Boolean) {
        // Only pads in landscape are affected; elsewhere both the apply and the restore calls do
        // nothing, and restore runs only if the device is still a landscape pad at destroy.
        if (ScreenUtil.isPad() && ScreenUtil.isLandscape(activity)) {
            if (!isRecovery) {
                val configuration = activity.resources.configuration
                // The copy must be taken first because the object from resources is then changed
                // in place.
                originalConfiguration = Configuration(configuration)
                val defaultDpi: Int = ScreenUtil.defaultDisplayDensity
                configuration.densityDpi = defaultDpi
                activity.resources.updateConfiguration(
                    configuration, activity.resources.displayMetrics)
            } else {
                // If no copy was saved, a new default Configuration is applied.
                val configuration = originalConfiguration ?: Configuration()
                activity.resources.updateConfiguration(
                    configuration, activity.resources.displayMetrics)
            }
        }
    }


    /**
     * 展示隐私声明弹窗
     */
    private fun showHalfPrivacyAgreementDialog() {
        // The guard builds and shows the dialog at most once per activity instance.
        if (dialog == null) {
            val koinScope = getKoinScope()
            dialogBuilder = koinScope.get<AlertDialog.Builder> { parametersOf(this) }
            // Listeners are set on the builder before create so the built dialog carries them.
            dialogBuilder?.setNegativeButton(R.string.btn_cancel) { dialog, _ -> onCancelClicked(dialog) }
            dialogBuilder?.setPositiveButton(R.string.btn_agree) { dialog, _ -> onAgreeClicked(dialog) }
            dialogBuilder?.setOnDismissListener { dialog -> onDialogDismissed(dialog) }
            dialogBuilder?.setOnKeyListener { dialog, keyCode, event -> onDialogKey(dialog, keyCode, event) }
            val content: TextView = dialogView.findViewById<HwTextView>(R.id.privacy_content_text)
            val title: TextView = dialogView.findViewById<HwTextView>(R.id.privacy_title_text)

            BaseAppUtil.setMaxFontText(title, titleFontLimit)
            BaseAppUtil.setMaxFontText(content, contentFontLimit)

            // In dark mode, the title and content share one fixed text color.
            if (IxbeToEnvironmentUtil.versionPIsDark()) {
                val textColor = resources.getColor(R.color.color_title_text_primary_9)
                title.setTextColor(textColor)
                content.setTextColor(textColor)
            }

            dialogBuilder?.setView(dialogView)
            dialog = dialogBuilder?.create()
            // Disables the dialog's window animation, matching the zero transition used in finish.
            dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
            dialog?.run {
                DialogUtil.showDialogSafely(this, this@IxbeToStartHalfActivity)
            }
            // Buttons are fetched after the dialog is shown because AlertDialog provides them only
            // then.
            val mPrivacyDialogPositiveButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            val mPrivacyDialogNegativeButton = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            BaseAppUtil.setMaxFontText(mPrivacyDialogPositiveButton, contentFontLimit)
            BaseAppUtil.setMaxFontText(mPrivacyDialogNegativeButton, contentFontLimit)
        }
    }

    /**
     * Reporting and finish happen before dismiss; the dismiss listener then calls finish again,
     * and the isFinishing guard makes that call return at once.
     */
    private fun onCancelClicked(dialog: DialogInterface) {
        exitByCancel()
        dialog.dismiss()
    }
    private fun onAgreeClicked(dialog: DialogInterface) {
        exitByAgree()
        dialog.dismiss()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        finish()
    }

    /**
     * Returns true for every key, so all keys are consumed; only Back sets result 100, dismisses
     * and finishes.
     */
    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(100)
            dialog.dismiss()
            finish()
        }
        return true
    }

    /**
     * Null events, and events whose x lies outside leftMargin to screen width minus rightMargin,
     * are logged and consumed; e.g. width 1080 with zero margins passes x from 0 to 1080.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.x >= leftMargin
            && ev.x <= ScreenUtil.getScreenWidth(this) - rightMargin
        ) {
            return super.dispatchTouchEvent(ev)
        }
        Logger.info(logTag, "touch is out")
        return true
    }

    override fun finish() {
        // finish can be reached from the buttons, the dismiss listener and the Back key, so this
        // guard keeps the finish steps from running twice.
        if (isFinishing) {
            return
        }
        super.finish()
        overridePendingTransition(0, 0)
        // The activity is popped from the manager only while its finish-work status is false.
        if (!IxbeToActivityManager.getFinishWorkStatus()) {
            IxbeToActivityManager.popActivity()
        }
    }

    /**
     * The screenshot is released before leaving. Result 100 is set only when the
     * intent's "start_from_read_later" extra is true.
     */
    override fun onBackPressed() {
        ScreenshotManager.getInstance().release()
        if (IxbeToIntentExtraUtil.getBooleanExtra(intent, "start_from_read_later", false)) {
            setResult(100)
        }
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startTime = System.currentTimeMillis()
        // The adapter must be fetched before initPrivacyTextViews, which dereferences it.
        privacyAgreement = IntroductionFragmentFetcher.getPrivacyAgreementUpdateAdapter(this)
        ScreenUtil.setRingAdatperMode(this)
        Logger.info(logTag, "the start activity on create")
        ActivityUtil.adaptCutout(this)
        // The density is changed before initPrivacyTextViews triggers the view inflation.
        adjustPadOrientation(this, false)
        initPrivacyTextViews()
        ActivityUtil.setWindowBackgroundTransparent(this)
        showHalfPrivacyAgreementDialog()
        IxbeToActivityManager.pushActivity(this)

        reportPageExposure()
    }

    override fun onDestroy() {
        // Clears the value-added service status resolved from the activity scope before the pad
        // configuration is restored.
        getKoinScope().get<ValueAddedServiceListSwitchManager>().clearStatus()
        adjustPadOrientation(this, true)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(logTag, "onPause ")
    }

    override fun onResume() {
        Logger.info(logTag, "onResume")
        super.onResume()
        val decorView = window.decorView
        // The full-screen, hidden-navigation flags are applied again on every resume.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
        // A one-shot vibration fires each time the activity resumes.
        VibrationManager.makeDeviceVibrationOneShot(this, 40)
    }
}
