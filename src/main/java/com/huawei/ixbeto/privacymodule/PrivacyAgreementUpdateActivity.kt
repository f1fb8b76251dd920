/*
 * Shows a modal AlertDialog over a full-screen activity with a transparent status bar, announcing
 * an update to the agreement and privacy terms together. onCreate collects the title, first
 * paragraph, second paragraph, link substrings and click spans from the open getters. It turns the
 * substrings into links with applyClickableSpans and then builds the dialog. The PrivacyLayoutSpec
 * resolved from Koin with this intent and activity supplies most of the texts and handles link
 * clicks and agreement. Any dismissal of the dialog finishes this activity and calls
 * finishAllActivity, and each appearance and button press is reported under the dialog type.
 */
package com.huawei.ixbeto.privacymodule

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.VisibleForTesting

import app.log.Logger
import app.privacy.area.applyClickableSpans
import app.privacy.ui.PrivacyEventLogger
import app.privacy.ui.PrivacyLayoutSpec

import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.OrientationController
import com.huawei.scanner.basicmodule.util.activity.TranslucentNavigationUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

open class PrivacyAgreementUpdateActivity : Activity(), KoinComponent {
    /**
     * Resolved lazily, so the Koin lookup runs on first use in onCreate, when intent is already
     * set; the same adapter then serves texts, link clicks and the agree action.
     */
    protected val dialogAdapter by lazy {
        get<PrivacyLayoutSpec> { parametersOf(this.intent, this) }
    }
    /**
     * Lazy so that setFirstPara, setSecondPara and showDialog all touch one inflated instance;
     * inflated with no parent because AlertDialog attaches it through setView.
     */
    private val dialogView by lazy {
        layoutInflater.inflate(R.layout.dialog_service_terms_layout, null)
    }
    private val dialogTitleView by lazy {
        layoutInflater.inflate(R.layout.dialog_service_title_layout, null)
    }
    /**
     * getDimension returns pixels, so this compares directly with View.height; for example 56dp at
     * density 3.0 is 168 px.
     */
    private val maxHeight: Float by lazy {
        this.resources.getDimension(R.dimen.ui_56_dp)
    }
    private val reporter: PrivacyEventLogger by inject()

    /**
     * Shared by both link spans: highlight colour, fake bold and no underline, replacing
     * ClickableSpan's default underlined link look.
     */
    private fun TextPaint.styleLinkPaint() {
        color = this@PrivacyAgreementUpdateActivity.getColor(R.color.attrcolor_control_highlight)
        isFakeBoldText = true
        isUnderlineText = false
    }

    /**
     * Tapping the agreement link hands this activity to the adapter's onBindView.
     */
    protected fun createAgreementSpan(): ClickableSpan {
        Logger.logInfo(TAG, "createAgreementClickSpan")
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialogAdapter.onBindView(this@PrivacyAgreementUpdateActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.styleLinkPaint()
            }
        }
    }

    protected fun createPrivacySpan(): ClickableSpan {
        Logger.logInfo(TAG, "createPrivacyClickSpan")
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Calls the adapter's showDialog, not this activity's private showDialog.
                dialogAdapter.showDialog(this@PrivacyAgreementUpdateActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.styleLinkPaint()
            }
        }
    }

    /**
     * Index 0 is the agreement span and index 1 the privacy span, the same order getSubStrings
     * uses for footer text then subtitle.
     */
    @VisibleForTesting
    internal open fun getClickSpans(): List<ClickableSpan> {
        Logger.logInfo(TAG, "getClickSpans")
        return mutableListOf<ClickableSpan>().apply {
            add(createAgreementSpan())
            add(createPrivacySpan())
        }
    }

    @VisibleForTesting
    internal open fun getDialogTitle(): String {
        Logger.logInfo(TAG, "getDialogTitle")
        // Read through BaseAppUtil's context rather than this activity's resources.
        return BaseAppUtil.getContext().resources.getString(R.string.both_update_title)
    }

    @VisibleForTesting
    internal open fun getFirstPara(): String {
        Logger.logInfo(TAG, "getFirstPara")
        return BaseAppUtil.getContext().resources.getString(R.string.both_update_content1)
    }

    @VisibleForTesting
    internal open fun getSecondWholePara(): SpannableString {
        Logger.logInfo(TAG, "getSecondWholePara")
        // The adapter's title becomes the second paragraph, wrapped as a SpannableString so link
        // spans can be attached to it.
        return SpannableString(dialogAdapter.getTitle())
    }

    @VisibleForTesting
    internal open fun getSubStrings(): List<String> {
        Logger.logInfo(TAG, "getSubStrings")
        return mutableListOf<String>().apply {
            add(dialogAdapter.getFooterText())
            add(dialogAdapter.getSubtitle())
        }
    }

    @VisibleForTesting
    internal open fun getUpdateDialogType(): String {
        Logger.logInfo(TAG, "getUpdateDialogType")
        // This value tags every reporter event sent from the dialog.
        return DIALOG_BOTH_UPDATE
    }

    private fun setFirstPara(firstPara: String) {
        Logger.logInfo(TAG, "setFirstPara")
        dialogView.findViewById<HwTextView>(R.id.notice_update_statement1)!!.text = firstPara
    }

    private fun setSecondPara(secondPara: SpannableString) {
        val view: HwTextView = dialogView.findViewById(R.id.notice_update_statement2)!!
        view.text = secondPara
        // Without LinkMovementMethod, taps on the text would not reach ClickableSpan.onClick and
        // the links would be inert.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logInfo(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Registering here lets finishAllActivity close this activity along with the others in the
        // container.
        ActivityContainer.getInstance().addActivity(this)
        OrientationController.setRequestedOrientation(this)
        setupWindow()
        setContentView(R.layout.dialog_update_activity_layout)
        findViewById<RelativeLayout>(R.id.mask_view)!!.setBackgroundColor(dialogAdapter.getLayoutId())
        val title: String = getDialogTitle()
        val firstPara: String = getFirstPara()
        val secondPara: SpannableString = getSecondWholePara()
        val subStrings: List<String> = getSubStrings()
        val clickSpans: List<ClickableSpan> = getClickSpans()
        setFirstPara(firstPara)
        // Spans are attached before setSecondPara so the text handed to the view already carries
        // them.
        secondPara.applyClickableSpans(this, subStrings, clickSpans)
        setSecondPara(secondPara)
        showDialog(title)
    }

    private fun setupWindow() {
        configureWindow()
        applyTranslucentNavigation()
    }

    private fun configureWindow() {
        window.apply {
            // Lets content lay out behind the status bar; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // required for the transparent statusBarColor to take effect.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    private fun applyTranslucentNavigation() {
        // Translucent navigation is applied only while a navigation bar is shown.
        if (ScreenUtil.isNavigationBarShow()) {
            TranslucentNavigationUtil.setTranslucentNavigation(this)
        }
    }

    private fun showDialog(title: String) {
        dialogTitleView.findViewById<HwTextView>(R.id.notice_title)!!.text = title
        val layout = dialogTitleView.findViewById<RelativeLayout>(R.id.rl_dialog_title)!!
        // Registered before the dialog is shown so the listener sees the title's first layout
        // pass.
        attachHeightLimiter(layout, maxHeight)
        val dialogBuilder: AlertDialog = AlertDialog.Builder(this)
            .setCustomTitle(dialogTitleView)
            .setNegativeButton(R.string.btn_cancel) { _, _ ->
                reporter.putParam(getUpdateDialogType(), "cancel")
                // AlertDialog buttons also dismiss the dialog, so after this the dismiss listener
                // runs finish and finishAllActivity as well.
                this.finish()
                ActivityContainer.getInstance().finishAllActivity()
            }
            .setPositiveButton(R.string.btn_agree) { _, _ ->
                reporter.putParam(getUpdateDialogType(), "ok")
                // After the adapter's dismissDialog the dialog is dismissed too, so agreeing still
                // ends in the dismiss listener finishing this activity and the others.
                dialogAdapter.dismissDialog(this)
            }
            .setOnDismissListener {
                // Runs on every dismissal, whether from either button or from back-key cancel.
                this@PrivacyAgreementUpdateActivity.finish()
                ActivityContainer.getInstance().finishAllActivity()
            }
            .setView(dialogView)
            .create()
        // Outside taps are ignored, but the dialog stays cancelable, so the back key still
        // dismisses it.
        dialogBuilder.setCanceledOnTouchOutside(false)
        dialogBuilder.show()
        // Reported only after show returns.
        reporter.putParam(getUpdateDialogType(), "appear")
    }

    private fun attachHeightLimiter(view: View, maxHeight: Float) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            DialogTitleHeightListener(view, maxHeight)
        )
    }

    /**
     * A one-shot check on the title layout: on the first global layout, a title taller than
     * maxHeight gets fresh FrameLayout params with WRAP_CONTENT and no gravity, which drops any
     * gravity and margins from the XML. For example, a 200 px title against 168 px (56dp at
     * density 3.0) is replaced, while a 150 px one is kept.
     */
    private class DialogTitleHeightListener(
        private val view: View,
        private val maxHeight: Float
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.height > maxHeight) {
                Logger.debug(
                    TAG,
                    "dialogTitleContentView over height , " +
                        "set layout param without layout_gravity property"
                )
                view.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // Removed in both branches, so the check runs once and does not react to the layout
            // that the new params trigger.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    companion object {
        private const val TAG = "PrivacyAgreementUpdateActivity"
        private const val DIALOG_BOTH_UPDATE = "both"
    }
}
