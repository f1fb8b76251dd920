/*
 * Builds a word-segmentation card and wires it to selection actions. bindData first inflates and
 * configures the card, including the footer actions and a height cap. It then starts an
 * asynchronous chip conversion on the IO scope, using either OCR lines or the joined words.
 * fillTextContent then awaits that conversion and fills the card. Both coroutines are launched on
 * the main scope in that order, so textJob is assigned before fillTextContent awaits it.
 * setSheetController and setChipSpecialTypesHandler should be called before bindData, because
 * binding reads bottomSheet and chipTypesHandler. A one-time guide dialog with a Lottie animation
 * opens on the first chip-group event, and a stored preference flag stops it from showing again.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.base.ui.widget.segmentcardview.SegmentCardView
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.common.router.AssociativeSearchStrategy
import com.huawei.hag.abilitykit.proguard.CardBinder
import com.huawei.hag.abilitykit.proguard.CardInfo
import app.segment.button.SegmentButtonReporter
import com.huawei.hag.abilitykit.proguard.CardLinkHandler
import com.huawei.hag.abilitykit.proguard.CardViewProvider
import app.segment.card.model.CardBase
import com.huawei.hag.abilitykit.proguard.FooterActionConfig
import com.huawei.hag.abilitykit.proguard.HeadActionSource
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.SegmentCardServiceImpl
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.hag.abilitykit.proguard.SheetController
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import app.shared.base.ui.widget.segment.model.TextCard
import app.util.TextFormatter
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.sheetuikit.converter.GroupInfoConverter
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.headeraction.CeliaReadAction
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.cvclassify.bean.CvTextOcrResultConverter
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The footer, search and share paths cast context to Activity, so this holder expects to be built
 * with an Activity context.
 */
class SegmentNativeCardViewHolder(private val context: Context) : CardViewProvider, CardBinder, KoinComponent, CardInfo {

    companion object {
        private const val TAG = "SegmentNativeCardViewHolder"

        /**
         * Milliseconds playAnimation waits before showing the guide dialog and starting the
         * animation.
         */
        private const val ANIMATION_START_DELAY = 500L

        /**
         * Fraction of screen height used as the scroll view's maximum height when the sheet is in
         * region-select mode; BOTTOM_RATIO is used otherwise.
         */
        private const val TOP_RATIO = 0.41025642f

        private const val BOTTOM_RATIO = 0.5589744f

        /**
         * Applied to both scaleX and scaleY of the guide animation view.
         */
        private const val SCROLL_SCALE = 0.1667f

        /**
         * Length passed to the one-shot vibration fired when the card's animation starts.
         */
        private const val VIBRATION_DURATION = 10L

        /**
         * Preference key that onKnowClick sets to true; once set, onChipGroupEvent no longer shows
         * the guide.
         */
        private const val HAS_GUIDE_SHOW = "has_guide_show"

        /**
         * Intent extra read by getSourceKey; SOURCE_NORMAL is used when the extra is absent or
         * context is not an Activity.
         */
        private const val SOURCE_KEY = "source_key"

        private const val SOURCE_NORMAL = "NORMAL"

        /**
         * When this package is installed, bindData ignores OCR lines and segments the joined words
         * instead.
         */
        private const val SCANNER_PACKAGE_NAME = "com.huawei.scanner"

        private const val CHIP_GROUP_AMIN_JSON = "chip_group_move_reminder.json"

        private const val CHIP_GROUP_AMIN_IMG = "chip_group_move_reminder_imgs"
    }

    private var rootView: View? = null
    private var segmentCardView: SegmentCardView? = null

    /**
     * Assigned only by bindData, and only for SegmentNativeCardData input.
     */
    private var cardData: SegmentNativeCardData? = null
    private var bottomSheet: SheetController? = null

    private var animationView: LottieAnimationView? = null
    private var chipEventView: View? = null

    private var dialog: AlertDialog? = null
    /**
     * Milliseconds between the dialog being shown (animStartTime) and closeAnimationDialog; it is
     * reported when the guide is dismissed.
     */
    private var dialogDuration: Long? = null
    private var animStartTime: Long? = null
    /**
     * Created by setChipSpecialTypesHandler. While it is null, no NLU types are passed to
     * conversion, and filterSpecialChips returns an empty list.
     */
    private var chipTypesHandler: ServiceCardPresenterSource? = null

    /**
     * Main-thread scope for UI work; conversion and sharing run on shareScope (IO) instead.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private val reporter: NativeCardReporter by lazy { get<NativeCardReporter>() }

    /**
     * Latest pending chip conversion. Each init method cancels the previous job before replacing
     * it, so only the newest result is awaited.
     */
    private var textJob: Deferred<MutableList<CardBase>?>? = null
    private val groupInfoConverter: GroupInfoConverter by inject()

    private var translateListener: ((String) -> Unit)? = null
    private val searchStrategy: AssociativeSearchStrategy by inject()

    private val shareScope = CoroutineScope(Dispatchers.IO)

    /**
     * Receives whether a touch on the card content hit a chip.
     */
    private var chipGroupListener: ((Boolean) -> Unit)? = null
    private val eventTracker: HeadActionSource by inject()

    /**
     * The data argument is not used; the exposure is reported with the card type, an empty second
     * value and the source key.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
        reporter.reportCardAndProvider(getCardType(), "", getSourceKey())
    }

    override fun setSheetController(sheetController: SheetController?) {
        bottomSheet = sheetController
    }

    override fun getCardType(): String {
        return "word"
    }

    /**
     * Input that is not SegmentNativeCardData is ignored. setupSegmentCardView must run first,
     * because the later steps use segmentCardView.
     */
    override fun bindData(data: BaseNativeCardData) {
        if (data !is SegmentNativeCardData) return
        cardData = data
        setupSegmentCardView()
        val appContext = BaseAppUtil.getContext()
        // Elvis binds tighter than &&, so null lines count as empty. Example: scanner not
        // installed and two lines present → the line path; scanner installed → the word path, even
        // if lines exist.
        val needHandleLineInfo = !PackageInstallChecker.isInstalled(appContext, SCANNER_PACKAGE_NAME)
            && cardData?.lines?.isNotEmpty() ?: false
        val needSpecialChipRules = cardData?.needSpecialChipRules ?: false
        if (needHandleLineInfo) {
            initTextContentFromLines(cardData?.lines, needSpecialChipRules)
            setupCeliaReadHeadAction(cardData)
        } else {
            // Words are joined with no separator. Only this path reports word and bubble counts.
            initTextContentFromText(data.words.joinToString(""), needSpecialChipRules)
            reporter.reportWordsAndBubbles(data.words, segmentCardView?.getAllWordsCount(), context)
        }
        // Launched after the init coroutine, so its await sees the job that init assigned.
        fillTextContent(needSpecialChipRules)
    }

    override fun setOnTouchContentListener(listener: ((Boolean) -> Unit)?) {
        chipGroupListener = listener
    }

    override fun getView(): View? {
        return rootView
    }

    private fun addVibrationEffect() {
        VibrationManager.setVibrate(true)
        VibrationManager.makeDeviceVibrationOneShot(context, VIBRATION_DURATION)
    }

    /**
     * Measures dialogDuration from animStartTime, which playAnimation sets only after the dialog
     * is shown.
     */
    private fun closeAnimationDialog() {
        animationView?.cancelAnimation()
        chipEventView = null
        dialog?.dismiss()
        dialog = null
        dialogDuration = System.currentTimeMillis() - animStartTime!!
    }

    private fun copyToClipboard(text: String) {
        get<CustomClipboardManager>().copyText(IxbeToEnvironmentUtil.getAppContext(), text, text)
        ToastUtil.showToastOverlayWindows(context, R.string.toast_copied)
    }

    /**
     * getSelectText falls back to all words when nothing is selected, but the reported count is
     * the selected count and can be 0.
     */
    private fun copySelectWords() {
        Logger.info(TAG, "copy select words")
        copyToClipboard(getSelectText())
        segmentCardView?.let {
            get<NativeCardReporter>().reportCopy(it.getSelectWordsCount(), SourceTypeUtils.getSourceType(getSourceKey()))
        }
    }

    /**
     * A null job (for example, after empty text) yields an empty list, and the card is left
     * without chips. An invalid chip list is treated the same way.
     */
    private fun fillTextContent(needSpecialChipRules: Boolean) = coroutineScope.launch {
        Logger.info(TAG, "fillTextContent")
        val initChipItemList = textJob?.await() ?: mutableListOf()
        if (initChipItemList.isEmpty() || !groupInfoConverter.isValid(initChipItemList)) {
            Logger.info(TAG, "nlu result is null")
            return@launch
        }
        // With special rules on, only chips accepted by chipTypesHandler remain; an empty result
        // is still set on the card.
        val filteredList = if (needSpecialChipRules) filterSpecialChips(initChipItemList) else initChipItemList
        segmentCardView?.setChipItems(filteredList,
            ResourceUtil.getTextChipCheckedBackgroundColor(context))
        reportWindowMode(filteredList)
    }

    /**
     * Returns an empty string when the card view does not exist.
     */
    private fun getSelectText(): String {
        // With nothing selected, all words of the card are used
        val selectWords = if (segmentCardView?.getSelectWordsCount() == 0) {
            segmentCardView?.getAllWordsText()
        } else {
            segmentCardView?.getSelectText()
        }
        // The words are joined through TextFormatter rather than by plain concatenation.
        return selectWords?.let { TextFormatter().joinWords(selectWords.toMutableList()) } ?: ""
    }

    private fun getSourceKey(): String {
        return if (context is Activity) {
            IntentExtraUtil.getStringExtra(context.intent, SOURCE_KEY) ?: SOURCE_NORMAL
        } else {
            SOURCE_NORMAL
        }
    }

    private fun hideSheet(action: (() -> Unit)?) {
        bottomSheet?.hide(action)
    }

    /**
     * Requires chipEventView to be inflated first; showGuideDialog keeps that order.
     */
    private fun initAnimationView() {
        animationView = chipEventView?.findViewById<View>(R.id.animation_view) as LottieAnimationView
        animationView?.run {
            setAnimation(CHIP_GROUP_AMIN_JSON)
            setImageAssetsFolder(CHIP_GROUP_AMIN_IMG)
            isClickable = false
            setRepeatCount(LottieDrawable.INFINITE)
            scaleX = SCROLL_SCALE
            scaleY = SCROLL_SCALE
        }
    }

    /**
     * The dialog is not cancelable, so only the neutral button or the key listener closes it.
     */
    private fun initDialog() {
        val builder = get<AlertDialog.Builder> {
            parametersOf(context)
        }
        builder.setNeutralButton(R.string.chip_move_animation_button_okay) { di, i ->
            onKnowClick(di, i)
        }
        dialog = builder.create()
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener { di, i, event ->
            onAnimationDialogKey(di, i, event)
        }
        // In landscape on a pad the content shows a vertical scrollbar. Elsewhere a touch listener
        // that returns true consumes every touch, so the ScrollView does not scroll.
        if (!ScreenUtil.isPortrait() && ScreenUtil.isPad()) {
            chipEventView?.isVerticalScrollBarEnabled = true
        } else {
            (chipEventView as ScrollView).run {
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
                })
            }
        }
        dialog?.setView(chipEventView)
    }

    /**
     * Each footer action calls one of this holder's selection handlers. Select-all only reports
     * through the injected service.
     */
    private fun initFooter() {
        (context as Activity).let {
            val config: FooterActionConfig = inject<FooterActionConfig> { parametersOf(context) }.value
            val segmentCardDataReporterHelper: SegmentCardServiceImpl by inject()
            with(config) {
                addSelectAllAction { segmentCardDataReporterHelper.report() }
                addSearchAction { searchSelectWords() }
                addCopyAction { copySelectWords() }
                addTranslationAction { translateSelectWords() }
                addShareAction { shareSelectWords() }
            }
            segmentCardView?.setFooterActionConfig(config)
            segmentCardView?.setupFooter(it)
        }
    }

    /**
     * Empty text cancels and clears any pending job, so fillTextContent finds nothing to await.
     */
    private fun initTextContentFromText(text: String, needSpecialChipRules: Boolean) = coroutineScope.launch {
        Logger.info(TAG, "initTextContent with text")
        if (text.isEmpty()) {
            textJob?.cancel()
            textJob = null
            return@launch
        }
        val chipSpecialTypes = arrayListOf<String>()
        // The NLU types are copied when this coroutine runs, so a handler set later does not
        // affect this conversion.
        chipTypesHandler?.getNluTypes()?.let { chipSpecialTypes.addAll(it) }
        textJob?.cancel()
        textJob = shareScope.async {
            groupInfoConverter.convertChips(context, mutableListOf(TextCard(text)), chipSpecialTypes, needSpecialChipRules)
        }
    }

    /**
     * Null lines return early and leave any earlier textJob untouched.
     */
    private fun initTextContentFromLines(lines: List<OcrTextResult.LineInfo>?, needSpecialChipRules: Boolean) = coroutineScope.launch {
        Logger.info(TAG, "initTextContent with lines")
        val lineInfo = lines ?: return@launch
        val chipSpecialTypes = arrayListOf<String>()
        chipTypesHandler?.getNluTypes()?.let { chipSpecialTypes.addAll(it) }
        textJob?.cancel()
        textJob = shareScope.async {
            // When a line is empty, conversion starts from an empty chip list rather than
            // skipping the job.
            val initChipItemList = if (!OcrTextResult.isEmpty(OcrTextResult(lineInfo))) groupInfoConverter.convertLines(lineInfo) else emptyList()
            groupInfoConverter.convertChips(context, initChipItemList, chipSpecialTypes, needSpecialChipRules)
        }
    }

    /**
     * A null handler or a null or empty filter result becomes an empty list.
     */
    private fun filterSpecialChips(list: List<CardBase>): List<CardBase> {
        val filtered = chipTypesHandler?.bindSpecialChipTypes(list)
        return if (filtered.isNullOrEmpty()) mutableListOf() else filtered
    }

    private fun reportWindowMode(list: List<CardBase>) {
        // Only TextCard items are counted; other chip types in the list are ignored.
        val size = list.filterIsInstance(TextCard::class.java).size
        var windowModeModeString = WindowModeReportHelper.getDefaultWindowModeReportString()
        // Outside an Activity, the default window-mode string is reported.
        val activity: Activity? = context as? Activity
        activity?.let {
            windowModeModeString = WindowModeReportHelper.getWindowModeReportString(activity)
        }
        reporter.reportWordsSelection(size, SourceTypeUtils.getSourceType(getSourceKey()), windowModeModeString)
    }

    /**
     * The search runs only after the keyguard listener continues, but the report is sent at once,
     * regardless of unlock.
     */
    private fun searchSelectWords() {
        Logger.info(TAG, "search select words")
        get<KeyguardUnlockListener>().unlockScreenKeyguard(context as Activity, object : KeyguardContinueListener {
            override fun onContinue() {
                searchStrategy.search(context, getSelectText())
            }
        })
        segmentCardView?.let {
            get<NativeCardReporter>().reportSearch(it.getSelectWordsCount(), SourceTypeUtils.getSourceType(getSourceKey()))
        }
    }

    /**
     * The keyguard gate and immediate reporting work as in searchSelectWords. The text is read
     * again when the unlock continues.
     */
    private fun shareSelectWords() {
        Logger.info(TAG, "share select words")
        get<KeyguardUnlockListener>().unlockScreenKeyguard(context as Activity, object : KeyguardContinueListener {
            override fun onContinue() {
                shareSelectText(getSelectText())
            }
        })
        segmentCardView?.let {
            get<NativeCardReporter>().reportShare(it.getSelectWordsCount(), SourceTypeUtils.getSourceType(getSourceKey()))
        }
    }

    /**
     * Runs on the IO scope. The text is wrapped as a JSON object under the key "description"; if
     * building it throws JSONException, an empty description is shared.
     */
    private fun shareSelectText(text: String) = shareScope.launch {
        var description = ""
        try {
            description = JSONObject().put("description", text).toString()
        } catch (e: JSONException) {
        }
        val linkHandler = get<CardLinkHandler> {
            parametersOf(context)
        }
        linkHandler.setShareData(-1, -1, description)
        linkHandler.startShare { ret, linkType, appType -> Logger.info(TAG, "share select words, ret: $ret") }
    }

    /**
     * A null bean leaves any previously created handler in place.
     */
    fun setChipSpecialTypesHandler(nlpResultBean: NlpResultBean?) {
        nlpResultBean?.let {
            chipTypesHandler = get {
                parametersOf(nlpResultBean, context)
            }
        }
    }

    fun setTranslateListener(listener: (String) -> Unit) {
        translateListener = listener
    }

    /**
     * The order matters: the view is inflated, then the animation is set up from it, then the
     * dialog embeds it.
     */
    private fun showGuideDialog() {
        chipEventView = LayoutInflater.from(context).inflate(R.layout.chip_event_layout, null, false)
        initAnimationView()
        initDialog()
    }

    /**
     * The card's origin OCR data is converted to text for the read action, and clicking that
     * action hides the sheet, passing along the action's callback.
     */
    private fun setupCeliaReadHeadAction(data: SegmentNativeCardData?) {
        val celiaReadAction = CvTextOcrResultConverter.convertOcrResultToText(data?.originData)
        val celiaReadHeadAction = inject<CeliaReadAction> {
            parametersOf(context, celiaReadAction)
        }
        celiaReadHeadAction.value.clickListener = { hideSheet(it) }
        segmentCardView?.addHeadAction(celiaReadHeadAction.value)
    }

    /**
     * Only this button stores the guide flag, so dismissing with back lets the guide appear again
     * on a later chip-group event.
     */
    private fun onKnowClick(dialog: DialogInterface?, i: Int) {
        PreferenceUtil.writeBoolean(HAS_GUIDE_SHOW, true)
        closeAnimationDialog()
        eventTracker.reportGuideDismiss("know", dialogDuration!!)
    }

    /**
     * Always returns false, so the key event is not consumed even when back closes the dialog.
     */
    private fun onAnimationDialogKey(dialog: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            closeAnimationDialog()
            eventTracker.reportGuideDismiss("return", dialogDuration!!)
        }
        return false
    }

    /**
     * Checks the stored flag on every chip-group event, so the guide keeps reappearing until
     * "know" is pressed.
     */
    private fun onChipGroupEvent() {
        if (!PreferenceUtil.readBoolean(HAS_GUIDE_SHOW, false)) {
            showGuideDialog()
            playAnimation()
        }
    }

    private fun onTouchContent(touchChip: Boolean) {
        Logger.info(TAG, "onTouchContent: $touchChip")
        chipGroupListener?.invoke(touchChip)
    }

    /**
     * animStartTime is recorded after the dialog is shown, so the measured duration excludes the
     * start delay.
     */
    private fun playAnimation() = coroutineScope.launch {
        delay(ANIMATION_START_DELAY)
        dialog?.show()
        animationView?.playAnimation()
        animStartTime = System.currentTimeMillis()
        eventTracker.reportGuideShow()
    }

    /**
     * A new root view is inflated on each call, replacing the previous one.
     */
    private fun setupSegmentCardView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.native_segment_card_layout, null)
        segmentCardView = rootView?.findViewById(R.id.native_segment_card)
        segmentCardView?.setAnimationStartCallback { addVibrationEffect() }
        segmentCardView?.setSelectMode(true)
        segmentCardView?.setReporter(inject<SegmentButtonReporter>().value)
        initFooter()
        // Example: on a 2000 px screen the cap is 0.5589744 × 2000 ≈ 1117.9 → 1117 px. In
        // region-select mode it is 0.41025642 × 2000 ≈ 820.5 → 820 px.
        var dialogHeightRatio = BOTTOM_RATIO
        bottomSheet?.let {
            if (it.isRegionSelectMode()) {
                segmentCardView?.setRegionSelect(true)
                dialogHeightRatio = TOP_RATIO
            }
        }
        val maxHeight = dialogHeightRatio * ScreenUtil.getScreenHeight(context)
        segmentCardView?.setScrollViewMaxHeight(maxHeight.toInt())
        segmentCardView?.setHeader(context
            .getDrawable(R.drawable.ic_ixbeto_split_words),
            context.getString(R.string.segment_card_title))
        segmentCardView?.visibility = View.VISIBLE
        segmentCardView?.setTouchContentCallback { onTouchContent(it) }
        segmentCardView?.setChipGroupEventListener { onChipGroupEvent() }
    }

    /**
     * With no translate listener set, nothing is translated, but the report is still sent.
     */
    private fun translateSelectWords() {
        Logger.info(TAG, "translate select words")
        translateListener?.invoke(getSelectText())
        segmentCardView?.let {
            get<NativeCardReporter>().reportTranslate(it.getSelectWordsCount(), SourceTypeUtils.getSourceType(getSourceKey()))
        }
    }
}
