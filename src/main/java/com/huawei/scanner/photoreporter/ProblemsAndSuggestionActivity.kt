/*
 * Runs a feedback screen with two pages, a function-abnormal report and a suggestion, and acts as
 * the view side of a presenter contract. Click listeners forward user actions to the presenter,
 * which calls back into the show and set methods here to switch pages, fill selector labels and
 * reflect upload progress. Dependencies come lazily from Koin, many taking this activity or lazily
 * found views as parameters, so they resolve only after the layout is set. Presenter state goes
 * into the Bundle on save and is pushed back before the views are built, and the image upload
 * fragment is added once and found again by tag after recreation.
 */
package com.huawei.scanner.photoreporter

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.log.Logger as BaseLog
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.scanner.basicmodule.receiver.JitterClickFilterListener
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.uikit.hwbutton.widget.HwButton
import huawei.android.widget.HwToolbar
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProblemsAndSuggestionActivity : FragmentActivity(), ProblemsAndSuggestionContract.View, KoinComponent {
    companion object {
        /**
         * Public intent extra keys: USER_ENTER_COUNT is read by setupTitle, TRIGGER_PACKAGE by
         * onCreate (and reused as a Bundle key), SOURCE_TYPE by getSourceType.
         */
        const val USER_ENTER_COUNT = "user_enter_count"
        const val TRIGGER_PACKAGE = "triggerPackage"
        const val ALPHA_ENABLE = 1.0f
        const val SOURCE_TYPE = "source_type"

        private const val TAG = "ProblemsAndSuggestionActivity"
        private const val FRAGMENT_TAG = "image_upload_fragment_tag"
        /**
         * Bundle keys written in onSaveInstanceState and read in restoreData; each pair must use
         * the same key or the value restores as empty or zero.
         */
        private const val SAVED_PROBLEM_TYPE = "problem_type"
        private const val SAVED_PROBLEM_TIME = "problem_time"
        private const val SAVED_DESC_SUGGESTION = "desc_suggestion"
        private const val SAVED_DESC_FUNCTION_ABNORMAL = "desc_function_abnormal"
        private const val SAVED_FEEDBACK_TYPE = "feedback_type"
    }

    /**
     * The activity itself serves as the contract's Context.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * Set after registering the exit broadcast so onDestroy unregisters only what was registered.
     */
    private var isExitReceiverRegistered = false
    /**
     * Koin inject is lazy: the presenter is built on first read with this activity as its
     * parameter, and the first read is in onCreate after setContentView.
     */
    private val presenter by inject<ProblemAndSuggestionPresenter> { parametersOf(this) }
    private val dataReporter by inject<FeedbackReporter>()
    private val timeSelectDialog by inject<TimeSelectDialog> { parametersOf(this) }
    private val problemTypeSelectorContent by inject<ProblemTypeListDialog> { parametersOf(this) }
    /**
     * Each lazy view lookup runs on first read, so these fields must only be read once
     * setContentView has run in onCreate.
     */
    private val descContent: EditText by lazy { findViewById(R.id.edit_content) }
    private val textWordCount: TextView by lazy { findViewById(R.id.desc_word_count) }
    private val uploadButtonText: HwButton by lazy { findViewById(R.id.text_feedback_upload) }
    private val functionAbnormalTittle: HwButton by lazy { findViewById(R.id.btn_function_abnormal) }
    private val feedbackTitle: HwButton by lazy { findViewById(R.id.btn_suggest) }
    private val appIcon: ImageView by lazy { findViewById(R.id.app_icon) }
    private val pageSelector: LinearLayout by lazy { findViewById(R.id.function_suggest_linear) }
    /**
     * Order is function-abnormal first, then suggestion; the list is handed to
     * FeedbackTypeSelector.
     */
    private val titleList: List<HwButton> by lazy { listOf(functionAbnormalTittle, feedbackTitle) }
    private val functionAbnormalPage: LinearLayout by lazy { findViewById(R.id.function_abnormal_layout) }
    private val problemTypeSelector: ViewGroup by lazy { findViewById(R.id.layout_problem_type) }
    private val timeSelector: ViewGroup by lazy { findViewById(R.id.layout_select_time) }
    /**
     * Reading this forces the lookups of descContent and textWordCount, which are passed in as
     * parameters.
     */
    private val userInputPanel by inject<CustomDescriptionViewHolder> { parametersOf(descContent, textWordCount) }
    private val buttonsHandler by inject<FeedbackTypeSelector> { parametersOf(this, titleList) }
    private val settingsColumnManager by inject<SettingsColumnManager> { parametersOf(this, true) }
    private val toast by inject<HwToast> { parametersOf(this) }
    private val descriptionLabelBadge: View by lazy { findViewById(R.id.descriptionLabelBadge) }
    private val feedbackInputContainer: RelativeLayout by lazy { findViewById(R.id.feedback_input_container) }
    /**
     * True only when the "feedback_from_ar_code_scan" extra has non-blank text; a missing or
     * whitespace-only extra gives false. It picks the camera fragment and the shorter input box.
     */
    private val isFeedbackSourceFromArCodeScan by lazy {
        !intent.getStringExtra("feedback_from_ar_code_scan").isNullOrBlank()
    }
    /**
     * Read from the fragment on each use, so later changes in the fragment are seen. A null or
     * camera fragment counts as allowed.
     */
    private val isUserAllowUploadImage: Boolean
        get() = when (imageUploadFragment) {
            is FeedbackScreenshotUploadFragment -> (imageUploadFragment as FeedbackScreenshotUploadFragment).isUserAllowUploadImage()
            else -> true
        }
    /**
     * Set by initUploadFragment on a fresh start or by restoreData after recreation; stays null if
     * no fragment is found under FRAGMENT_TAG.
     */
    private var imageUploadFragment: Fragment? = null
    private val exitHelper: ExitHelper by inject()

    /**
     * setContentView must run before any lazy view is read, and the upload fragment must be known
     * before the page switch below shows or hides it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BaseLog.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // An absent extra becomes an empty string; after recreation restoreData overwrites this
        // with the saved value.
        presenter.updateTriggerPackageName(IxbeToIntentExtraUtil.getStringExtra(intent, TRIGGER_PACKAGE) ?: "")

        // After recreation the FragmentManager restores the fragment itself, so a second one is
        // not added; restoreData only looks it up.
        if (savedInstanceState != null) {
            BaseLog.info(TAG, "life cycle recreated")
            restoreData(savedInstanceState)
        } else {
            initUploadFragment()
        }
        initView()
        initClickListener()
        // Asks the presenter to switch to the page it already holds, so a restored feedback type
        // is shown again; any other value leaves the layout as inflated.
        when (presenter.getCurrentPage()) {
            FeedBackType.FUNCTION_ABNORMAL -> presenter.switchToFunctionAbnormalPage()
            FeedBackType.SUGGESTION -> presenter.switchToFeedbackPage()
            else -> {
            }
        }
        // Registers the exit broadcast once per instance.
        if (!isExitReceiverRegistered) {
            exitHelper.registerBroadcast(this)
            isExitReceiverRegistered = true
        }
        // Reported entry source: "3" screenshot, "2" photo, "1" anything else
        dataReporter.reportEnterProblemAndSuggestion(
            when (getSourceType()) {
                "SCREENSHOT_TEXT" -> "3"
                "SCREENSHOT_MOSAIC" -> "3"
                "PHOTO" -> "2"
                "SCREENSHOT" -> "3"
                else -> "1"
            }
        )
    }

    /**
     * Pushes saved values back into the presenter: missing strings become "", a missing time
     * becomes 0, and a missing or unknown feedback type falls back to FUNCTION_ABNORMAL. The type
     * is matched against the enum's toString, which is what onSaveInstanceState wrote.
     */
    private fun restoreData(savedInstanceState: Bundle) {
        BaseLog.info(TAG, "restoreData")
        presenter.updateProblemType(savedInstanceState.getString(SAVED_PROBLEM_TYPE) ?: "")
        presenter.updateSelectTime(savedInstanceState.getLong(SAVED_PROBLEM_TIME))
        presenter.updateTriggerPackageName(savedInstanceState.getString(TRIGGER_PACKAGE) ?: "")
        presenter.updateFeedbackType(
            when (savedInstanceState.getString(SAVED_FEEDBACK_TYPE)) {
                FeedBackType.FUNCTION_ABNORMAL.toString() -> FeedBackType.FUNCTION_ABNORMAL
                FeedBackType.SUGGESTION.toString() -> FeedBackType.SUGGESTION
                else -> {
                    FeedBackType.FUNCTION_ABNORMAL
                }
            }
        )
        presenter.setCachedDescription(
            FeedBackType.SUGGESTION,
            savedInstanceState.getString(SAVED_DESC_SUGGESTION) ?: ""
        )
        presenter.setCachedDescription(
            FeedBackType.FUNCTION_ABNORMAL,
            savedInstanceState.getString(SAVED_DESC_FUNCTION_ABNORMAL) ?: ""
        )
        // Picks up the fragment the FragmentManager re-attached under FRAGMENT_TAG; null if none.
        imageUploadFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
    }

    /**
     * Problem type, time and trigger package come from the function-abnormal data only, while both
     * pages' descriptions are saved so neither draft is lost.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        BaseLog.info(TAG, "onSaveInstanceState")
        val faFeedBackInfo = presenter.getFunctionAbnormalData()
        val suggestFeedBackInfo = presenter.getSuggestionData()
        outState.putString(SAVED_PROBLEM_TYPE, faFeedBackInfo.getProblemType())
        outState.putLong(SAVED_PROBLEM_TIME, faFeedBackInfo.getTime())
        outState.putString(SAVED_DESC_SUGGESTION, suggestFeedBackInfo.getDescriptionForShow())
        outState.putString(SAVED_DESC_FUNCTION_ABNORMAL, faFeedBackInfo.getDescriptionForShow())
        outState.putString(SAVED_FEEDBACK_TYPE, presenter.getCurrentPage().toString())
        outState.putString(TRIGGER_PACKAGE, faFeedBackInfo.getTriggerPackage())
    }

    /**
     * commitNow hides the fragment synchronously, before the presenter is told the type changed
     * and fills the content for the suggestion page.
     */
    override fun showFeedBackPage() {
        buttonsHandler.onButtonClicked(feedbackTitle)
        imageUploadFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).commitNow()
        }
        functionAbnormalPage.visibility = View.GONE
        presenter.updateFeedbackType(FeedBackType.SUGGESTION)
        presenter.setContent(FeedBackType.SUGGESTION)
    }

    /**
     * Mirror of showFeedBackPage: the abnormal section and fragment are shown before the presenter
     * switches its type and content.
     */
    override fun showFunctionAbnormalPage() {
        buttonsHandler.onButtonClicked(functionAbnormalTittle)
        functionAbnormalPage.visibility = View.VISIBLE
        imageUploadFragment?.let {
            supportFragmentManager.beginTransaction().show(it).commitNow()
        }
        presenter.updateFeedbackType(FeedBackType.FUNCTION_ABNORMAL)
        presenter.setContent(FeedBackType.FUNCTION_ABNORMAL)
    }

    override fun showDescriptionLabelBadge() {
        descriptionLabelBadge.visibility = View.VISIBLE
    }

    override fun hideDescriptionLabelBadge() {
        descriptionLabelBadge.visibility = View.GONE
    }

    override fun setUserInputPanelHintLimit() {
        userInputPanel.setLimitCharacters(true)
    }

    override fun setUserInputPanelHintNoLimit() {
        userInputPanel.setLimitCharacters(false)
    }

    /**
     * A missing extra gives "NORMAL", which onCreate reports as entry source "1".
     */
    override fun getSourceType(): String {
        return IxbeToIntentExtraUtil.getStringExtra(intent, SOURCE_TYPE) ?: "NORMAL"
    }

    /**
     * The options-panel feature id is treated as the toolbar back action, so it goes through
     * onBackPressed and its back report; default handling still runs afterwards.
     */
    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            onBackPressed()
        }
        return super.onMenuItemSelected(featureId, item)
    }

    /**
     * Order matters only where steps read views: the toolbar is set up first, and page-selector
     * sizing is deferred until layout.
     */
    private fun initView() {
        setupHwToolbar()
        rasterize()
        presenter.initTimeSelectorContent(this)
        setupTitle()
        initPageSelector()
        initInputFeedbackBox()
        setXiaoYiIcon()
    }

    /**
     * Dimension resources give pixels as floats, truncated to int; the shorter height is used when
     * the screen is entered from the AR code scan.
     */
    private fun initInputFeedbackBox() {
        val feedBackInputContainerHeight = if (isFeedbackSourceFromArCodeScan) {
            resources.getDimension(R.dimen.ui_88_dp).toInt()
        } else {
            resources.getDimension(R.dimen.ui_116_dp).toInt()
        }
        feedbackInputContainer.layoutParams.height = feedBackInputContainerHeight
    }

    /**
     * Runs only on a fresh start. The camera variant clears the presenter's upload bitmap first;
     * the fragment is added under FRAGMENT_TAG so restoreData can find it later, and commit is
     * asynchronous.
     */
    private fun initUploadFragment() {
        supportFragmentManager.beginTransaction().run {
            imageUploadFragment = if (isFeedbackSourceFromArCodeScan) {
                get<FeedbackCameraUploadFragment>().apply {
                    presenter.clearUploadBitmap()
                }
            } else {
                get<FeedbackScreenshotUploadFragment>()
            }
            add(R.id.upload_image_container, imageUploadFragment!!, FRAGMENT_TAG)
            commit()
        }
    }

    /**
     * Swaps the app icon drawable only when both checks pass; otherwise the icon from the layout
     * stays.
     */
    private fun setXiaoYiIcon() {
        if (IxbeToEnvironmentUtil.isQversionOrHiger() && ProductUtils.isHonorProduct()) {
            appIcon.setImageResource(R.drawable.ic_yoyo)
        }
    }

    /**
     * Posted so it runs after layout, when measured widths are real. Example: selector 400 px,
     * buttons 150 and 180 px, margins 36 and 24 px gives 390 ≤ 400, so the buttons sit side by
     * side; at 410 they stack vertically with an 8dp top margin.
     */
    private fun initPageSelector() {
        pageSelector.post {
            val layoutWidth = pageSelector.measuredWidth
            val layoutParams = feedbackTitle.layoutParams as LinearLayout.LayoutParams
            val textViewMarginEnd = resources.getDimension(R.dimen.ui_8_dp).toInt()
            val textViewMarginStart = resources.getDimension(R.dimen.ui_12_dp).toInt()
            val viewWidth = feedbackTitle.measuredWidth + functionAbnormalTittle.measuredWidth +
                textViewMarginStart + textViewMarginEnd
            if (viewWidth <= layoutWidth) {
                pageSelector.orientation = LinearLayout.HORIZONTAL
                // setMargins takes left, top, right, bottom, so in RTL the gap goes on the right
                // of feedbackTitle.
                if (LanguageUtil.checkRtlLanguage()) {
                    layoutParams.setMargins(0, 0, textViewMarginEnd, 0)
                } else {
                    layoutParams.setMargins(textViewMarginEnd, 0, 0, 0)
                }
            } else {
                pageSelector.orientation = LinearLayout.VERTICAL
                layoutParams.setMargins(0, textViewMarginEnd, 0, 0)
            }
            feedbackTitle.layoutParams = layoutParams
        }
    }

    /**
     * Enter count 0 shows the first tip and 1 the second; any other value, including negatives,
     * hides the whole title group. The local feedbackTitle shadows the field of the same name.
     */
    private fun setupTitle() {
        val titleText = findViewById<TextView>(R.id.feed_back_title_text)
        val feedbackTitle = findViewById<ViewGroup>(R.id.feedback_title)
        val enterCount = IxbeToIntentExtraUtil.getIntExtra(intent, USER_ENTER_COUNT, 0)
        BaseLog.info(TAG, "enter count is $enterCount")
        when (enterCount) {
            0 -> titleText.setText(R.string.feedback_text_tips)
            1 -> titleText.setText(R.string.feedback_text_tips_second)
            else -> feedbackTitle.visibility = View.GONE
        }
    }

    /**
     * On pads the column manager sizes the upload button; elsewhere its minimum width is one
     * column width.
     */
    private fun rasterize() {
        if (ScreenUtil.isPad()) {
            settingsColumnManager.updatePadColumnViewNoMargin(1, uploadButtonText)
        } else {
            val minButtonWidth = ScreenUtil.getColumnWidth(1, this)
            uploadButtonText.minimumWidth = minButtonWidth
        }
    }

    /**
     * The toolbar may be absent; its background is set only when found, but the helper calls still
     * receive the possibly null toolbar.
     */
    private fun setupHwToolbar() {
        val toolbar: HwToolbar? = findViewById(R.id.hw_toolbar)
        if (null != toolbar) {
            toolbar.background = resources.getDrawable(R.color.emui_color_subbg)
        }
        ActivityUtil.setupHwToolbarBackIcon(this, toolbar)
        ActivityUtil.setupHwToolbar(this, R.string.suggestion_footer_content, toolbar, false)
        ActivityUtil.setWindowBackgroundTransparent(this)
        window.setBackgroundDrawable(resources.getDrawable(R.color.emui_color_subbg))
    }

    /**
     * Asks the presenter to cancel any upload whenever the screen leaves the foreground.
     */
    override fun onPause() {
        BaseLog.info(TAG, "onPause:")
        presenter.cancelUpload()
        super.onPause()
    }

    /**
     * Unregisters only if onCreate registered, avoiding an unregister of a receiver that was never
     * added.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isExitReceiverRegistered) {
            exitHelper.unregisterBroadCast(this)
        }
    }

    /**
     * The page buttons use plain listeners, while the selectors and upload use
     * JitterClickFilterListener, which routes taps to onSingleTap.
     */
    private fun initClickListener() {
        functionAbnormalTittle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.switchToFunctionAbnormalPage()
            }
        })
        feedbackTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.switchToFeedbackPage()
            }
        })
        problemTypeSelector.setOnClickListener(object : JitterClickFilterListener() {
            override fun onSingleTap() {
                problemTypeSelectorContent.popUp(presenter.getOnProblemTypeSelectorContentChangeCallback(), null)
            }
        })
        timeSelector.setOnClickListener(object : JitterClickFilterListener() {
            override fun onSingleTap() {
                dataReporter.setTimeSelected()
                timeSelectDialog.popUp(presenter.getOnTimeSelectorContentChangeCallback())
            }
        })
        uploadButtonText.setOnClickListener(object : JitterClickFilterListener() {
            override fun onSingleTap() {
                // The fragment's upload permission is read at tap time and given to the presenter
                // before the upload starts.
                presenter.updateBitmapAllowUploadStatus(isUserAllowUploadImage)
                upLoadContent()
            }
        })
        userInputPanel.initPanel(presenter.getUserInputPanelContentChangeCallback())
    }

    /**
     * The button stays enabled but shows a waiting state; every other input is disabled so the
     * content cannot change mid-upload. showUploadFinished reverses each of these.
     */
    override fun showUploadingView() {
        uploadButtonText.isEnabled = true
        uploadButtonText.setWaitingEnable(true, getText(R.string.feedback_uploading).toString())
        descContent.isEnabled = false
        functionAbnormalTittle.isEnabled = false
        feedbackTitle.isEnabled = false
        problemTypeSelector.isEnabled = false
        timeSelector.isEnabled = false
    }

    /**
     * Reports the current upload data before the default back handling.
     */
    override fun onBackPressed() {
        dataReporter.reportBack(presenter.getUploadData())
        super.onBackPressed()
    }

    /**
     * A result arriving while the activity is finishing is dropped, with no report, no control
     * reset and no toast.
     */
    override fun showNetworkError() {
        if (isFinishing()) {
            return
        }
        dataReporter.reportResult("network")
        showUploadFinished()
        toast.showTipDefault(R.string.tony_net_error, Toast.LENGTH_SHORT)
    }

    /**
     * On success the screen is left through onBackPressed, which also sends the back report.
     */
    override fun showUploadSuccess() {
        if (isFinishing()) {
            return
        }
        dataReporter.reportResult("success")
        showUploadFinished()
        toast.showTipDefault(R.string.feedback_upload_success, Toast.LENGTH_SHORT)
        this.onBackPressed()
    }

    /**
     * Expects the group's first child to be a RelativeLayout whose first child is a TextView; any
     * other structure is left unchanged without error.
     */
    private fun showSelectedContentOnButton(targetViewGroup: ViewGroup, text: String) {
        val button = targetViewGroup.getChildAt(0)
        if (button is RelativeLayout) {
            val textView = button.getChildAt(0)
            if (textView is TextView) {
                textView.text = text
            }
        }
    }

    /**
     * An empty type shows the placeholder select text.
     */
    override fun setShownProblemType(problemType: String) {
        if (problemType.isEmpty()) {
            showSelectedContentOnButton(problemTypeSelector, getResources().getString(R.string.feedback_select))
        } else {
            showSelectedContentOnButton(problemTypeSelector, problemType)
        }
    }

    override fun setShownProblemHappenTime(time: String) {
        showSelectedContentOnButton(timeSelector, time)
    }

    override fun setSubmitButtonStatus(status: Boolean) {
        uploadButtonText.isEnabled = status
    }

    override fun setDescription(content: String) {
        descContent.setText(content)
    }

    /**
     * Re-enables the controls that showUploadingView disabled and restores the submit label.
     */
    override fun showUploadFinished() {
        uploadButtonText.setWaitingEnable(false, null)
        uploadButtonText.setText(R.string.suggestion_submit_button_content)
        descContent.isEnabled = true
        functionAbnormalTittle.isEnabled = true
        feedbackTitle.isEnabled = true
        problemTypeSelector.isEnabled = true
        timeSelector.isEnabled = true
    }

    override fun showUploadFail() {
        if (isFinishing()) {
            return
        }
        dataReporter.reportResult("fail")
        showUploadFinished()
        toast.showTipDefault(R.string.feedback_upload_fail, Toast.LENGTH_SHORT)
    }

    /**
     * The upload is started first; the submit report then reads the fragment's permission again
     * and sends it with the presenter's upload data.
     */
    private fun upLoadContent() {
        presenter.upload()
        dataReporter.reportSubmit(presenter.getUploadData(), isUserAllowUploadImage)
    }
}
