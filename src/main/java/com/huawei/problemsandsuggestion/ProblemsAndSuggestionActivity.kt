/*
 * Runs a feedback screen with three tabs (function abnormal, suggestion and complaint) and acts as
 * the view for a presenter that Koin injects. onCreate reads intent extras. It then either adds
 * the image upload fragment or restores the saved state, builds the views and binds the listeners,
 * and finally asks the presenter to show the panel for the current feedback type. The presenter
 * calls back through the ProblemAndSuggestionView overrides to switch tabs, fill in selector texts
 * and drive the upload states, and feedbackController receives the events. onSaveInstanceState and
 * restoreState use matching bundle keys, so the input survives when the activity is recreated.
 */
package com.huawei.problemsandsuggestion

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.base.R as BaseR
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.hag.abilitykit.proguard.FeedbackController
import com.huawei.hag.abilitykit.proguard.ProblemAndSuggestionView
import com.huawei.hag.abilitykit.proguard.Reporter
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.FileUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.plugin.BasePluginActivity
import com.huawei.problemsandsuggestion.di.problemAndSuggestionPluginModule
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.device.SettingsColumnManager
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.photoreporter.ProblemTypeListDialog
import com.huawei.uikit.hwbutton.widget.HwButton
import huawei.android.widget.HwToolbar
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

class ProblemsAndSuggestionActivity : BasePluginActivity(), ProblemAndSuggestionView {

    /**
     * Koin resolves this lazily on first access, passing this activity as the view together with
     * lifecycleScope.
     */
    private val presenter: ProblemAndSuggestionPresenter by inject { parametersOf(this, lifecycleScope) }

    private val feedbackController: FeedbackController by inject()
    private val timeSelectDialog: TimeSelectDialog by inject { parametersOf(this) }
    private val problemTypeSelectorContent: ProblemTypeListDialog by inject { parametersOf(this) }
    /**
     * Both parameters are lazy view lookups, so this must not be read before setContentView.
     * bindListeners is its first access.
     */
    private val userInputPanel: CustomDescriptionViewHolder by inject { parametersOf(descContent, textWordCount) }
    /**
     * Receives titleList, and the show* callbacks later pass one entry of it to selectTitle to
     * mark the active tab.
     */
    private val buttonsHandler: Reporter by inject { parametersOf(this, titleList) }
    private val settingsColumnManager: SettingsColumnManager by inject { parametersOf(this, true) }
    val toast: HwToast by inject { parametersOf(this) }

    /**
     * Every view lookup below runs once on first read and keeps its result. Reading any of them
     * before setContentView in onCreate would find no view.
     */
    private val functionAbnormalTittle: HwButton by lazy { findViewById(R.id.btn_function_abnormal) }
    private val feedbackTitle: HwButton by lazy { findViewById(R.id.btn_suggest) }
    private val complaintTitle: HwButton by lazy { findViewById(R.id.btn_complaint) }
    private val pageSelector: LinearLayout by lazy { findViewById(R.id.function_suggest_linear) }
    private val descContainer by lazy { findViewById<LinearLayout>(R.id.desc_container) }
    /**
     * The order is function abnormal, suggestion, complaint, which is the same list buttonsHandler
     * is built with.
     */
    private val titleList by lazy { listOf(functionAbnormalTittle, feedbackTitle, complaintTitle) }
    private val functionAbnormalPage: LinearLayout by lazy { findViewById(R.id.function_abnormal_layout) }
    private val problemTypeSelector: ViewGroup by lazy { findViewById(R.id.layout_problem_type) }
    private val timeSelector: ViewGroup by lazy { findViewById(R.id.layout_select_time) }
    private val descContent: EditText by lazy { findViewById(R.id.edit_content) }
    private val textWordCount: TextView by lazy { findViewById(R.id.desc_word_count) }
    private val uploadButtonText: HwButton by lazy { findViewById(R.id.text_feedback_upload) }
    private val appIcon: ImageView by lazy { findViewById(R.id.app_icon) }
    private val descriptionLabelBadge: View by lazy { findViewById(R.id.descriptionLabelBadge) }
    private val feedbackInputContainer: RelativeLayout by lazy { findViewById(R.id.feedback_input_container) }

    /**
     * Set in onCreate from the intent before initUploadFragment and initView, both of which read
     * it to pick the fragment type and the input height.
     */
    private var fromArCodeScan: Boolean = false
    /**
     * Assigned by initUploadFragment on a fresh start or by the tag lookup in restoreState. It may
     * be null after a restore, which is why every show and hide goes through ?.let.
     */
    private var uploadFragment: Fragment? = null

    /**
     * Pairs the register call in onCreate with the unregister call in onDestroy, so only a
     * registered helper is unregistered.
     */
    private var exitHelperRegistered: Boolean = false
    val exitHelper: ExitHelper by inject()
    val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by inject()
    /**
     * Read from the upload fragment on every access. It is true whenever the
     * upload fragment is not a FeedbackScreenshotUploadFragment, which covers the camera fragment
     * and a null fragment.
     */
    private val isUserAllowUploadImage: Boolean
        get() = (uploadFragment as? FeedbackScreenshotUploadFragment)?.isUploadChecked() ?: true

    override fun getKoinModules(): List<Module> = listOf(problemAndSuggestionPluginModule)

    /**
     * Must run after setContentView and after fromArCodeScan is set, because updateDescHeight
     * reads that flag and every step reads lazy views.
     */
    fun initView() {
        setupToolbar()
        initPadLayout()
        setupFeedbackTitle()
        postLayoutAdjust()
        updateDescHeight()
        applyHonorIcon()
    }

    /**
     * Writes the new height into the existing params object: 88dp after an AR code scan and 116dp
     * otherwise. Because this runs in onCreate before the first layout pass, that pass uses the
     * new height.
     */
    private fun updateDescHeight() {
        val layoutParam = feedbackInputContainer.layoutParams
        layoutParam.height = if (fromArCodeScan) {
            resources.getDimension(BaseR.dimen.ui_88_dp)
        } else {
            resources.getDimension(BaseR.dimen.ui_116_dp)
        }.toInt()
    }

    private fun postLayoutAdjust() {
        // Deferred with post because updateButtonLayout reads measuredWidth, which is still zero
        // before pageSelector has been measured.
        pageSelector.post { updateButtonLayout() }
    }

    /**
     * Puts the three tab buttons in one row only if their widths plus 12dp and two 8dp gaps fit.
     * With a density of 1, widths of 100, 120 and 90 give 310+12+16=338, which fits a width of 360
     * and gives a row; a width of 330 gives a column with an 8dp top margin.
     */
    private fun updateButtonLayout() {
        val layoutWidth = pageSelector.measuredWidth
        val buttonLayout = feedbackTitle.layoutParams as LinearLayout.LayoutParams
        val space = resources.getDimension(BaseR.dimen.ui_8_dp).toInt()
        val bigSpace = resources.getDimension(BaseR.dimen.ui_12_dp).toInt()
        if (feedbackTitle.measuredWidth + functionAbnormalTittle.measuredWidth
            + complaintTitle.measuredWidth
            + bigSpace
            + space + space <= layoutWidth) {
            pageSelector.orientation = LinearLayout.HORIZONTAL
            // In right-to-left languages the 8dp gap goes on the right side, so it still falls
            // between this button and the one before it.
            if (LanguageUtil.checkRtlLanguage()) {
                buttonLayout.setMargins(0, 0, space, 0)
            } else {
                buttonLayout.setMargins(space, 0, 0, 0)
            }
        } else {
            pageSelector.orientation = LinearLayout.VERTICAL
            buttonLayout.setMargins(0, space, 0, 0)
        }
        // The same params object is assigned to both buttons, so they share one set of margins,
        // while functionAbnormalTittle keeps its own.
        feedbackTitle.layoutParams = buttonLayout
        complaintTitle.layoutParams = buttonLayout
    }

    /**
     * The submit button, the input container and the description container are always shown or
     * hidden together.
     */
    private fun setButtonsVisible(visibility: Boolean) {
        if (visibility) {
            uploadButtonText.visibility = View.VISIBLE
            feedbackInputContainer.visibility = View.VISIBLE
            descContainer.visibility = View.VISIBLE
        } else {
            uploadButtonText.visibility = View.GONE
            feedbackInputContainer.visibility = View.GONE
            descContainer.visibility = View.GONE
        }
    }

    /**
     * Called only when there is no saved state, because after recreation the fragment manager
     * restores the existing fragment and restoreState finds it by tag.
     */
    private fun initUploadFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        uploadFragment = if (fromArCodeScan) {
            // The camera variant also asks the presenter to initialise the time, which the
            // screenshot variant never does.
            get<FeedbackCameraUploadFragment>().also { presenter.initTime(this) }
        } else {
            get<FeedbackScreenshotUploadFragment>()
        }

        // The tag here is the one restoreState uses with findFragmentByTag.
        transaction.replace(R.id.upload_image_container, uploadFragment!!, IMAGE_UPLOAD_FRAGMENT_TAG)
        transaction.commit()
    }

    /**
     * The tab buttons do not switch pages themselves. They only call the presenter, and the page
     * changes when the presenter calls one of the show* view callbacks.
     */
    private fun bindListeners() {
        functionAbnormalTittle.setOnClickListener {
            onFunctionAbnormalClick()
        }
        feedbackTitle.setOnClickListener {
            onSuggestClick()
        }
        complaintTitle.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() { presenter.showProblemSelector() }
        })
        problemTypeSelector.setOnClickListener(object : GestureTapListener() {
            // Opens the problem type list with the presenter's change callback, which later comes
            // back as onProblemTypeChanged.
            override fun onSingleTap() { problemTypeSelectorContent.popUp(
                presenter.getOnProblemTypeSelectorContentChangeCallback(), null) }
        })
        timeSelector.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // The click is reported before the dialog opens, so it is recorded whatever the
                // user chooses.
                feedbackController.reportTimeSelectorClick()
                timeSelectDialog.popUp(presenter.getOnTimeSelectorContentChangeCallback()) }
        })
        uploadButtonText.setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // The screenshot choice is handed to the presenter just before upload. The same
                // value goes into the submit report.
                presenter.setScreenshotEnabled(isUserAllowUploadImage)
                submitFeedback() }
        })
        // This first access builds userInputPanel with the already inflated EditText and word
        // count view, and wires description edits to the presenter.
        userInputPanel.initPanel(presenter.getUserInputPanelContentChangeCallback())
    }

    /**
     * Starts the upload first and then reports the submit with the current content and the same
     * screenshot flag that was just given to the presenter.
     */
    private fun submitFeedback() {
        presenter.upload()
        feedbackController.reportSubmit(presenter.getCurrentContent(), isUserAllowUploadImage)
    }

    /**
     * Expects the group's first child to be a RelativeLayout whose first child is a TextView. Any
     * other structure leaves the text unchanged without an error. The colour is overridden only
     * when BaseAppUtil.isQVersion returns false.
     */
    private fun setTextInGroup(group: ViewGroup, text: String) {
        val child = group.getChildAt(0)
        if (child is RelativeLayout) {
            val textView = child.getChildAt(0)
            if (textView is TextView) {
                textView.text = text
                if (!BaseAppUtil.isQVersion()) {
                    textView.setTextColor(resources.getColor(R.color.color_express_text_primary_9))
                }
            }
        }
    }

    private fun setupFeedbackTitle() {
        val feedbackTitleTv = findViewById<TextView>(R.id.feed_back_title_text)
        // This local shadows the feedbackTitle property and refers to the title group, not to the
        // suggestion button.
        val feedbackTitle = findViewById<ViewGroup>(R.id.feedback_title)
        val userCount = IxbeToIntentExtraUtil.getIntExtra(intent, "user_enter_count", 0)
        Logger.info(TAG, "enter count is $userCount")
        // Uses the entry count from the intent, which defaults to 0. A count of 0 shows the first
        // tip, 1 shows the second tip, and any other value, such as 2 or -1, hides the whole title
        // group.
        when(userCount) {
            0 -> feedbackTitleTv.setText(R.string.feedback_text_tips)
            1 -> feedbackTitleTv.setText(R.string.feedback_text_tips_second)
            else -> feedbackTitle.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Every exit path reports here with the current content before super finishes the
        // activity. That includes the toolbar back icon and a successful upload.
        feedbackController.reportExit(presenter.getCurrentContent())
        super.onBackPressed()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        // The options panel feature is used here for the toolbar back icon. It goes through
        // onBackPressed so the exit is reported the same way as hardware back. super still runs
        // afterwards.
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            onBackPressed()
        }
        return super.onMenuItemSelected(featureId, item)
    }

    /**
     * Deletes the temporary picture folders on every destroy. The fusion switch receiver is
     * unregistered unconditionally, to match its unconditional registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearTempPictures()
        if (exitHelperRegistered) {
            exitHelper.unregisterBroadcast(this)
        }
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
    }

    override fun onPause() {
        Logger.info(TAG, "onPause:")
        // Asks the presenter to cancel any running upload whenever the activity leaves the
        // foreground.
        presenter.cancelUpload()
        super.onPause()
    }

    /**
     * The keys must match the ones read in restoreState. The feedback type is stored as its string
     * form, and restoreState maps any value other than SUGGESTION back to FUNCTION_ABNORMAL.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.info(TAG, "onSaveInstanceState")
        val abnormal = presenter.getAbnormalContent()
        val suggestion = presenter.getSuggestionContent()
        outState.putString("problem_type", abnormal.problemType)
        outState.putLong("problem_time", abnormal.time)
        outState.putString("desc_suggestion", suggestion.description)
        outState.putString("desc_function_abnormal", abnormal.description)
        outState.putString("feedback_type", presenter.getFeedbackType().toString())
        outState.putString("triggerPackage", abnormal.triggerPackage)
    }

    private fun clearTempPictures() {
        // Deletes two directories whose paths are the files directory path with a folder name
        // appended directly.
        val originPicPath = application.filesDir.path + "originalPicture/"
        FileUtil.deleteDirectory(originPicPath)
        val resultPicPath = application.filesDir.path + "resultPicture/"
        FileUtil.deleteDirectory(resultPicPath)
    }

    private fun applyHonorIcon() {
        // The icon is replaced only when both the OS version check and the product check pass.
        if (IxbeToEnvironmentUtil.isQversionOrHiger() && ProductUtils.isHonorProduct()) {
            appIcon.setImageResource(BaseR.drawable.ic_yoyo)
        }
    }

    /**
     * The toolbar lookup may return null, so the background and padding use safe calls. The window
     * background is set after the transparency helper runs.
     */
    private fun setupToolbar() {
        val view = findViewById<HwToolbar>(R.id.hw_toolbar)
        view?.background = resources.getDrawable(R.color.emui_color_subbg)
        ActivityUtil.setupHwToolbarBackIcon(this, view)
        ActivityUtil.setupHwToolbar(this, BaseR.string.suggestion_footer_content, view, false)
        view?.setPadding(0, 0, 0, 0)
        ActivityUtil.setWindowBackgroundTransparent(this)
        window.setBackgroundDrawable(resources.getDrawable(R.color.emui_color_subbg))
    }

    /**
     * Reverses onUploadStart: it ends the waiting state, restores the submit label and re-enables
     * the inputs. It leaves the enabled state of the submit button as it is.
     */
    private fun resetButtons() {
        uploadButtonText.setWaitingEnable(false, null)
        uploadButtonText.setText(R.string.suggestion_submit_button_content)
        descContent.isEnabled = true
        functionAbnormalTittle.isEnabled = true
        feedbackTitle.isEnabled = true
        complaintTitle.isEnabled = true
        problemTypeSelector.isEnabled = true
        timeSelector.isEnabled = true
    }

    private fun onFunctionAbnormalClick() {
        presenter.showInputPanel()
    }

    private fun onSuggestClick() {
        presenter.showTimeSelector()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * commitNow shows the upload fragment at once, together with the page, rather than in a later
     * frame. The feedback type is stored before the presenter refreshes the view for it.
     */
    override fun showFunctionAbnormal() {
        buttonsHandler.selectTitle(functionAbnormalTittle)
        functionAbnormalPage.visibility = View.VISIBLE
        uploadFragment?.let {
            supportFragmentManager.beginTransaction().show(it).commitNow()
        }
        setButtonsVisible(true)
        presenter.setFeedbackType("FUNCTION_ABNORMAL")
        presenter.updateViewForType("FUNCTION_ABNORMAL")
    }

    /**
     * Hides the upload fragment and the inputs, then opens ComplaintActivity only if a network is
     * connected, and shows a network error tip otherwise. The click is reported in both cases.
     */
    override fun showComplaint() {
        buttonsHandler.selectTitle(complaintTitle)
        functionAbnormalPage.visibility = View.GONE
        uploadFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).commitNow()
        }
        setButtonsVisible(false)
        if (NetworkUtil.isNetworkConnected()) {
            val intent = Intent()
            intent.setClass(this, ComplaintActivity::class.java)
            startActivityForResult(intent, CALL_COMPLAINT_REQUEST_CODE)
        } else {
            toast.showTipDefault(R.string.tony_net_error, 0)
        }
        feedbackController.reportComplaintClick()
    }

    /**
     * Unlike the complaint tab, this keeps the description inputs and the submit button visible,
     * but hides the image upload fragment and the abnormal page.
     */
    override fun showFeedbackPanel() {
        buttonsHandler.selectTitle(feedbackTitle)
        uploadFragment?.let {
            supportFragmentManager.beginTransaction().hide(it).commitNow()
        }
        functionAbnormalPage.visibility = View.GONE
        setButtonsVisible(true)
        presenter.setFeedbackType("SUGGESTION")
        presenter.updateViewForType("SUGGESTION")
    }

    /**
     * The description view is not hidden here. Only the length limit on userInputPanel is
     * switched.
     */
    override fun showDescriptionView() {
        userInputPanel.setLimitEnabled(true)
    }

    override fun hideDescriptionView() {
        userInputPanel.setLimitEnabled(false)
    }

    override fun showPlaceholder() {
        descriptionLabelBadge.visibility = View.VISIBLE
    }

    override fun hidePlaceholder() {
        descriptionLabelBadge.visibility = View.GONE
    }

    /**
     * All three result callbacks do nothing once the activity is finishing. Otherwise each one
     * reports its own result string and resets the locked inputs. Success also leaves the screen
     * through onBackPressed, which reports the exit.
     */
    override fun onUploadSuccess() {
        if (isFinishing) {
            return
        }
        feedbackController.reportUploadResult("success")
        resetButtons()
        ToastUtil.showToastOverlayWindows(getContext(), R.string.feedback_upload_success)
        onBackPressed()
    }

    override fun onUploadFail() {
        if (isFinishing) {
            return
        }
        feedbackController.reportUploadResult("fail")
        resetButtons()
        toast.showTipDefault(R.string.feedback_upload_fail, 0)
    }

    override fun onNetworkError() {
        if (isFinishing) {
            return
        }
        feedbackController.reportUploadResult("network")
        resetButtons()
        toast.showTipDefault(R.string.tony_net_error, 0)
    }

    override fun onProblemTypeChanged(problemType: String) {
        // An empty problem type puts the default select prompt back in place of a chosen value.
        if (problemType.isEmpty()) {
            setTextInGroup(problemTypeSelector, resources.getString(R.string.feedback_select))
        } else {
            setTextInGroup(problemTypeSelector, problemType)
        }
    }

    override fun setTime(time: String) {
        setTextInGroup(timeSelector, time)
    }

    override fun setUploadEnabled(isEnabled: Boolean) {
        uploadButtonText.isEnabled = isEnabled
    }

    /**
     * The submit button stays enabled while it shows the waiting text. Every other input is locked
     * so the content cannot change during the upload, and one of the result callbacks unlocks them
     * through resetButtons.
     */
    override fun onUploadStart() {
        uploadButtonText.isEnabled = true
        uploadButtonText.setWaitingEnable(true, getText(R.string.feedback_uploading).toString())
        descContent.isEnabled = false
        functionAbnormalTittle.isEnabled = false
        feedbackTitle.isEnabled = false
        complaintTitle.isEnabled = false
        problemTypeSelector.isEnabled = false
        timeSelector.isEnabled = false
    }

    override fun setDescription(description: String) {
        descContent.setText(description)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is logged and ignored. After a successful complaint the
        // screen returns to the input panel.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "result code is not ok: $resultCode")
            return
        }
        if (requestCode == CALL_COMPLAINT_REQUEST_CODE) {
            presenter.showInputPanel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        if (ProductUtils.isNewHonorProduct()) {
            HwNotchSupportUtil.adaptCutout(this)
        }
        // Must come before any lazy view property is read, which happens first in initView.
        setContentView(R.layout.activity_feedback)
        // On recreation restoreState sets the package name again from the bundle, which replaces
        // this intent value.
        presenter.setPackageName(IxbeToIntentExtraUtil.getStringExtra(intent,
            "triggerPackage") ?: "")
        // True only when the extra is present and not blank. For example "1" gives true, while a
        // missing extra, "" or "  " gives false.
        fromArCodeScan = !intent.getStringExtra("feedback_from_ar_code_scan").isNullOrBlank()
        if (null == savedInstanceState) {
            initUploadFragment()
        } else {
            Logger.info(TAG, "life cycle recreated")
            restoreState(savedInstanceState)
        }
        initView()
        bindListeners()
        // Shows the panel matching the stored type, which on recreation is the type restoreState
        // just set. Any other type shows no panel here.
        val type = presenter.getFeedbackType()
        if (type == "FUNCTION_ABNORMAL") {
            presenter.showInputPanel()
        } else if (type == "SUGGESTION") {
            presenter.showTimeSelector()
        }
        if (!exitHelperRegistered) {
            exitHelper.registerBroadcast(this)
            exitHelperRegistered = true
        }
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
        // PHOTO maps to 2, the four screenshot sources map to 3 and browser maps to 4. Any other
        // value, including the NORMAL default, maps to 1.
        feedbackController.reportEnter(
            when (getScreenSourceType()) {
                "PHOTO" -> "2"
                "SCREENSHOT", "LONG_SCREEN_SHOT",
                    "SCREENSHOT_MOSAIC", "SCREENSHOT_TEXT" ->
                    "3"
                "browser" -> "4"
                else -> "1"
            })
    }

    /**
     * Returns NORMAL when the intent has no source type extra.
     */
    override fun getScreenSourceType(): String =
        IxbeToIntentExtraUtil.getStringExtra(intent,
            "source_type") ?: "NORMAL"

    private fun initPadLayout() {
        Logger.info(TAG, "rasterize")
        // On a pad the column manager sizes the submit button to one column. On other devices one
        // column width is only its minimum width.
        if (ScreenUtil.isPad()) {
            settingsColumnManager.updatePadColumnViewNoMargin(1, uploadButtonText)
        } else {
            val columnMinWidth: Int = ScreenUtil.getColumnWidth(1, this)
            uploadButtonText.minimumWidth = columnMinWidth
        }
    }

    /**
     * Repeats each field written in onSaveInstanceState. A missing string falls back to empty, and
     * a missing time falls back to 0 through getLong.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        Logger.info(TAG, "restoreData")
        presenter.setProblemType(savedInstanceState.getString("problem_type") ?: "")
        presenter.setTime(savedInstanceState.getLong("problem_time"))
        presenter.setPackageName(savedInstanceState.getString("triggerPackage") ?: "")
        val type = savedInstanceState.getString(
            "feedback_type") == "SUGGESTION"
        presenter.setFeedbackType(
            if (type) "SUGGESTION"
            else "FUNCTION_ABNORMAL")
        presenter.setFeedbackContent("SUGGESTION", savedInstanceState.getString(
            "desc_suggestion") ?: "")
        presenter.setFeedbackContent("FUNCTION_ABNORMAL",
            savedInstanceState.getString("desc_function_abnormal") ?: "")
        // Recovers the fragment that the fragment manager recreated, using the tag given in
        // initUploadFragment. The result is null if no fragment with that tag exists.
        uploadFragment = supportFragmentManager.findFragmentByTag(
            IMAGE_UPLOAD_FRAGMENT_TAG)
    }

    companion object {
        private const val TAG = "ProblemsAndSuggestionActivity"
        /**
         * Links startActivityForResult in showComplaint to the check in onActivityResult.
         */
        private const val CALL_COMPLAINT_REQUEST_CODE = 8023
        private const val IMAGE_UPLOAD_FRAGMENT_TAG = "image_upload_fragment_tag"
    }
}
