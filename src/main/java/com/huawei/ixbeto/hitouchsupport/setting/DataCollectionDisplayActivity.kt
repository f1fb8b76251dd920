/*
 * Shows a data-collection notice with an improvement checkbox and records the user's answer.
 * onCreate picks window flags and a layout by device, builds the notice for the area taken from
 * the intent, wires the two buttons, then reveals the checkbox. Cancel and the back key both pass
 * false to updateImprovementStatus. Agree starts a main-thread coroutine that saves the area,
 * pushes the checkbox state, may launch another screen, and finishes. startTime, set at creation,
 * is passed to logTiming by either button.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyRepository
import app.privacy.ui.PrivacyEventLogger
import app.privacy.builder.OverseaPrivacyNoticeBuilder
import app.privacy.display.PrivacyDisplay
import app.privacy.display.DataCollectionDisplay
import d.d.k.privacy.launch.IntentLauncher
import app.ixbeto.oversea.notice.OverseaNoticeGlobalPage
import app.ixbeto.oversea.notice.OverseaNoticeRussiaPage
import d.d.k.privacy.state.ActivityMode
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox
import com.huawei.uikit.phone.hwbutton.widget.HwButton
import com.huawei.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class DataCollectionDisplayActivity : FragmentActivity(), KoinComponent {

    /**
     * Unlike the other view lookups, this one has no !!, so a layout without this id leaves it
     * null and the safe call in showImprovementCheckbox does nothing.
     */
    private val checkboxParent: HwColumnLinearLayout? by lazy {
        findViewById<HwColumnLinearLayout>(R.id.checkbox_parent_improvement)
    }
    /**
     * Stays empty only until onCreate fills it from the "currentArea" extra, with
     * privacyAreaManager.getVersion() passed as the default. It is compared with "RU" when
     * building the notice and saved on agree.
     */
    private var currentArea: String = ""
    private val featureManager: PrivacyController by inject()
    /**
     * These lazy lookups must not be read before setContentView; findViewById would return null
     * and the !! would throw.
     */
    private val improvementCheckbox by lazy { findViewById<HwCheckBox>(R.id.checkbox_improvement)!! }
    private val improvementProcess: ImprovementProcessAdapterForJava by inject()
    private var startTime: Long = 0
    private val cancelButton by lazy { findViewById<HwButton>(R.id.privacy_notice_cancel)!! }
    private val agreeButton by lazy { findViewById<HwButton>(R.id.privacy_notice_next)!! }
    private val contentLayout by lazy { findViewById<LinearLayout>(R.id.privacy_notice_root_linear)!! }
    private val privacyAreaManager: PrivacyRepository by lazy { get<PrivacyRepository>() }
    private val collectionController: PrivacyEventLogger by inject()

    private fun showImprovementCheckbox() {
        // The parent is shown only after the notice and buttons are set up.
        checkboxParent?.setVisibility(View.VISIBLE)
        improvementCheckbox.setText(R.string.ixbeto_improvement_checkbox_title)
        BaseAppUtil.setAgeLargeFontText(improvementCheckbox, 13)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Taken before any layout work, so the time later given to logTiming also covers screen
        // setup.
        startTime = System.currentTimeMillis()
        currentArea = IntentExtraUtil.getStringExtra(intent, "currentArea", privacyAreaManager.getVersion())
        ScreenUtil.initActivityOrientation(this)
        // Full-screen window for landscape or foldable phones, not for pads
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || ScreenUtil.isFoldable()) {
            // Pads keep their window flags even in landscape; they are told apart again below to
            // pick the pad layout.
            if (!ScreenUtil.isPad()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        ActivityUtil.adaptCutout(this)
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.pad_data_collection_activity_layout)
        } else {
            setContentView(R.layout.data_collection_activity_layout)
        }
        ActivityUtil.setWindowBackgroundTransparent(this)
        findViewById<ImageView>(R.id.image_view)!!.setImageResource(R.drawable.ic_launcher_ixbeto)
        findViewById<HwTextView>(R.id.about_privacy_notice_title)!!.text = resources.getText(R.string.lv_switch_name)
        val hwTextView: TextView = findViewById<HwTextView>(R.id.ixbeto_introduction_textview)!!
        hwTextView.text = resources.getText(R.string.ixbeto_introduction)
        BaseAppUtil.setAgeLargeFontText(hwTextView, 13)
        // Must follow setContentView, because it reads contentLayout.
        setupImprovementView()
        cancelButton.setOnClickListener {
            // The third argument is the only one that differs: false here, true on agree.
            collectionController.logTiming(startTime, false, false)
            improvementProcess.updateImprovementStatus(false)
            finish()
        }
        BaseAppUtil.setAgeLargeFontText(cancelButton, 14)
        agreeButton.setOnClickListener {
            collectionController.logTiming(startTime, false, true)
            processAgreeClick()
        }
        BaseAppUtil.setAgeLargeFontText(agreeButton, 14)
        // Runs last, so the checkbox appears only once the notice text is in place.
        showImprovementCheckbox()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back key released: improvement stays off
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            improvementProcess.updateImprovementStatus(false)
        }
        // Handing on to super keeps the default back handling, so the screen still closes after
        // the status is cleared.
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not only at creation, so the mode is restored when the user comes
        // back from another screen.
        ActivityMode.setActivityMode("aitouch")
    }

    private fun setupImprovementView() {
        // Clearing first means that a second call replaces the notice instead of stacking another
        // copy.
        contentLayout.removeAllViews()
        val overseaPrivacyNoticeBuilder = OverseaPrivacyNoticeBuilder()
        // Any area other than exactly "RU", including an empty one, gets the global page; for
        // example, "DE" takes the else branch.
        if (TextUtils.equals("RU", currentArea)) {
            overseaPrivacyNoticeBuilder.setContext(this)
            overseaPrivacyNoticeBuilder.setDocument(OverseaNoticeRussiaPage())
            overseaPrivacyNoticeBuilder.setViewType(4)
        } else {
            overseaPrivacyNoticeBuilder.setContext(this)
            overseaPrivacyNoticeBuilder.setDocument(OverseaNoticeGlobalPage())
            overseaPrivacyNoticeBuilder.setViewType(4)
        }
        // The four process steps run in a fixed order before the presenter is read.
        overseaPrivacyNoticeBuilder.processInit()
        overseaPrivacyNoticeBuilder.processText()
        overseaPrivacyNoticeBuilder.processView()
        overseaPrivacyNoticeBuilder.processDisplay()
        val presenter: PrivacyDisplay? = overseaPrivacyNoticeBuilder.getPresenter()
        // If the presenter is null or of another type, contentLayout stays empty.
        if (presenter is DataCollectionDisplay) {
            contentLayout.addView(presenter.getSentences())
        }
    }

    private fun processAgreeClick() {
        Logger.logInfo("DataCollectionDisplayActivity", "processClickOk")
        // Runs on Main because it reads the checkbox and calls finish; lifecycleScope cancels the
        // block if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            featureManager.setVersion(currentArea)
            syncImprovementState()
            val isFromSettingPage =
                IntentExtraUtil.getBooleanExtra(intent, "start_from_setting_page", false)
            Logger.logInfo("DataCollectionDisplayActivity", "isFromSettingPage:$isFromSettingPage")
            // The extra defaults to false, so when it is absent the launcher is started with an
            // empty Intent.
            if (!isFromSettingPage) {
                get<IntentLauncher>().launch(this@DataCollectionDisplayActivity, Intent())
            }
            OsInfoUtil.setUuid()
            // Finishing comes only after the area, the improvement state and the uuid have been
            // set.
            finish()
        }
    }

    private fun syncImprovementState() {
        // The checkbox is read at click time, so any toggle made before pressing agree is what
        // gets stored.
        improvementProcess.updateImprovementStatus(improvementCheckbox.isChecked)
        Logger.logInfo("DataCollectionDisplayActivity", "improvementCheckbox.isChecked" + improvementCheckbox.isChecked)
    }
}
