/*
 * Shows a translated text result in a bottom sheet and keeps the result box's height, line limit,
 * text size and scroll mode in step with the sheet container that the parent holder manages.
 * setTranslatedResult resets the line limit and text size, fills the target view and wires
 * click-to-expand and ellipsizing. It then posts work that runs after layout: fitting the sheet
 * container, sizing the text view and choosing between truncated and scrolling modes. The center
 * and full heights arrive through updateCenterShowHeight and updateFullShowHeight and are read by
 * applyContainerHeight. Copy, play, full-screen and expand requests go to an optional presenter
 * from the fragment scope, and slide and expand events go to an optional reporter from the
 * activity's sheet scope.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.annotation.SuppressLint
import android.graphics.Point
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import app.segment.chip.action.CopyTextAction as CopyActionHolder
import kotlinx.coroutines.CoroutineScope as dq2
import app.ixbeto.sheet.sheetScope
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MainResultHolder
import com.huawei.hag.abilitykit.proguard.ParentHolder
import com.huawei.hag.abilitykit.proguard.PlayActionHolder
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter as SelectionListener
import com.huawei.hag.abilitykit.proguard.ToggleActionHolder
import com.huawei.hag.abilitykit.proguard.TranslateListener
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.footer.FullScreenTranslateAction
import com.huawei.ixbeto.texttranslate.helper.SlideAreaEnum
import com.huawei.ixbeto.texttranslate.sheetuikit.isLoading
import com.huawei.ixbeto.texttranslate.sheetuikit.resetLoadingTag
import com.huawei.ixbeto.texttranslate.sheetuikit.showTextLoading
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.TextViewUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import kotlin.math.max
import kotlin.math.min

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * layout is the root searched for every child view; parentHolder supplies the fragment, spinner,
 * page state and container height; fragmentScope resolves the presenter.
 */
class GlobalTextTranslateMainResultViewHolder(
    private val layout: View,
    private val parentHolder: ParentHolder,
    private val fragmentScope: Scope
) : MainResultHolder, KoinComponent {
    private val mainResultContainer by lazy {
        layout.findViewById<LinearLayout>(R.id.main_text_translate_result_container)
    }
    private val spinnerViewHolder by lazy {
        parentHolder.getSpinnerHolder()
    }
    private val targetCopyButton by lazy { layout.findViewById<ImageView>(R.id.target_content_copy) }
    private val targetTextView by lazy { layout.findViewById<TextView>(R.id.target_text_view) }
    private val targetTextTitleView by lazy {
        layout.findViewById<TextView>(R.id.target_translate_content)
    }

    private val scrollView by lazy { layout.findViewById<ScrollView>(R.id.text_translate_scroll_view) }

    private val activity by lazy { parentHolder.getFragment().activity }

    private val appResources by lazy { BaseAppUtil.getContext().resources }
    /**
     * Falls back to application resources when the fragment has no context, for example after it
     * is detached.
     */
    private val activityResources by lazy {
        parentHolder.getFragment().context?.resources ?: appResources
    }

    private val cachedSpinnerHeight by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_spinner_height)
    }
    private val dividerHeight by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_divider_height)
    }
    private val copyBarHeight by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_copy_bar_height)
    }
    private val emptyHeight by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_main_container_empty_height)
    }
    private val spaceUnitWidth by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_space_unit_horizontal)
    }
    private val mainContainerBottomMargin by lazy {
        appResources.getDimensionPixelSize(R.dimen.text_translate_main_container_bottom_margin)
    }
    /**
     * Text size switched in by postAdjustHeight once the result is taller than the center-state
     * cap.
     */
    private val textSizeForLargeShow by lazy {
        appResources.getDimensionPixelSize(R.dimen.emui_text_size_body3).toFloat()
    }

    private var cachedMainContainerHeight = 0
    private var cachedBaseHeight = 0
    private var cachedTextViewHeight = 0
    /**
     * Line limit for truncated mode; each new result resets it to 2, and postAdjustHeight lowers
     * it to 1.
     */
    private var maxLines: Int = 2
    /**
     * Stays 0 until postAdjustHeight first swaps the text size, then holds the size to restore for
     * the next result.
     */
    private var defaultTextSize = 0f
    private val activityScope by lazy {
        parentHolder.getFragment().activity?.sheetScope
    }

    /**
     * The real screen height times CENTER_STATE_HEIGHT_PERCENT; a 2400 px screen gives a 1600 px
     * cap.
     */
    private val maxCenterStateHeight by lazy {
        (ScreenUtil.getRealScreenHeightPixels(activity) * CENTER_STATE_HEIGHT_PERCENT).toInt()
    }

    /**
     * Nullable and only called with ?., so with no presenter in scope the copy, play, expand and
     * full-screen requests are dropped.
     */
    private val textTranslatePresenter: TranslateListener? by fragmentScope.injectOrNull {
        parametersOf(parentHolder)
    }
    /**
     * Resolved once at construction; it stays null if the fragment has no activity at that moment.
     */
    private val selectionListener: SelectionListener? = activityScope?.getOrNull()
    private var actionViewHolders: List<BaseCustomActionViewHolder>? = null
    /**
     * While true, setupTextView applies the ellipsis with the unfold label; updateContentHeight
     * clears it when the text is shorter than the center height.
     */
    private var isEllipsized: Boolean = true
    private var targetText = ""
    /**
     * Reused across gestures: ACTION_DOWN stores the point and ACTION_UP compares its own y
     * against it.
     */
    private val touchDownPoint = Point()

    /**
     * Center-state height: the lower bound for shown heights and the threshold above which the
     * text scrolls.
     */
    private var minContainerHeight = 0

    /**
     * Also returned as maxHeight and used by applyContainerHeight to size the reserve height.
     */
    var fullShowContainerHeight = 0
        @VisibleForTesting get
        private set

    /**
     * updateContentHeight returns at once unless this is true; it is also passed to every onExpand
     * call.
     */
    private var isSentenceTranslate = false

    /**
     * Last height given to applyContainerHeight; setTranslatedResult reuses it for the new result.
     */
    private var showContainerHeight = 0

    private var isInnerExpanded = false

    override fun setSentenceTranslateView() {
        Logger.i(TAG, "setSentenceTranslateView")
        isSentenceTranslate = true
    }

    override fun setFooterVisible(isVisible: Boolean) {
    }

    override fun setCopyVisible(isVisible: Boolean) {
    }

    override fun setWordsTranslateView() {
        Logger.i(TAG, "setWordsTranslateView")
        isSentenceTranslate = false
    }

    override suspend fun setTranslatedResult(translateResult: TextTranslateResult) {
        Logger.i(TAG, "setTranslatedResult")
        // Resets the line limit and text size first, since a previous postAdjustHeight may have
        // lowered them.
        maxLines = 2
        // A size of 0 means postAdjustHeight never changed it, so there is nothing to restore.
        if (defaultTextSize > 0f) targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize)
        mainResultContainer.visibility = View.VISIBLE
        resetCopyButtonState()
        // A missing target or null text both give an empty string.
        val targetTextResult = translateResult.getTarget()?.text ?: ""
        targetText = targetTextResult
        targetTextView.text = translateResult.getTarget()?.text ?: ""
        isEllipsized = true
        setupTextView(targetTextView)
        // Both steps are posted, so they run after the new text has been laid out and measured.
        postAdjustHeight()
        postHeightUpdate(showContainerHeight, true)
        postAlignPlayButton(targetCopyButton, targetTextTitleView)
    }

    // 等待标题测量完成后，将按钮与标题垂直居中
    private fun postAlignPlayButton(playView: View, titleView: View) {
        // Posted so titleView.height is measured; read before layout it would be 0.
        titleView.post {
            val titleViewHeight = titleView.height
            val playButtonHeight =
                appResources.getDimensionPixelSize(R.dimen.text_translate_media_play_button_size)
            Logger.i(
                TAG,
                "titleView height: $titleViewHeight playButtonHeight: $playButtonHeight"
            )
            // Centers the button on the title: a 60 px title and a 40 px button give a top margin
            // of 10 px plus spaceUnitWidth. Other LayoutParams types are left unchanged.
            val marginTop = (titleViewHeight - playButtonHeight) / 2
            val layoutParams = playView.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.topMargin = marginTop + spaceUnitWidth
                playView.layoutParams = layoutParams
            }
        }
    }

    /**
     * errorString is not shown; the view always gets the fixed unsupported message and all actions
     * are greyed out.
     */
    override suspend fun showFail(errorString: String) {
        Logger.i(TAG, "showFail")
        mainResultContainer.visibility = View.VISIBLE
        targetTextView.text = appResources.getString(R.string.translate_not_support)
        disableActions()
    }

    override fun attachActions(actionList: List<BaseCustomActionViewHolder>) {
        // Kept so disableActions and resetCopyButtonState can reach the ToggleActionHolder entries
        // later.
        actionViewHolders = actionList
        textTranslatePresenter?.onActionsChanged()
        actionList.forEach { actionView ->
            if (actionView is CopyActionHolder) {
                actionView.setClickAction {
                    textTranslatePresenter?.onCopy(activity)
                }
            }
            if (actionView is PlayActionHolder) {
                actionView.setActionListener {
                    // Play is forwarded only while an activity exists; copy passes the activity
                    // even when it is null.
                    activity?.let { nonNullActivity -> textTranslatePresenter?.onPlay(nonNullActivity) }
                }
            }
            if (actionView is FullScreenTranslateAction) {
                actionView.setClickAction {
                    textTranslatePresenter?.onFullScreen()
                }
            }
        }
        bindCopyClick()
        spinnerViewHolder.initSpinner()
    }

    override fun setInnerExpanded(isExpanded: Boolean) {
        isInnerExpanded = isExpanded
    }

    override fun getSpinnerMargin(): Int {
        return spinnerViewHolder.getSpinnerMargin()
    }

    override fun startSpinner() {
        spinnerViewHolder.startSpinner()
    }

    override fun stopSpinner() {
        spinnerViewHolder.stopSpinner()
    }

    override fun getSpinnerHeight(): Int {
        return spinnerViewHolder.getSpinnerHeight()
    }

    /**
     * No source text is shown here, so this returns an empty string and getOriginText mirrors it.
     */
    override fun getSourceText(): String {
        return ""
    }

    override fun getTargetContent(): String {
        return targetText
    }

    override fun setMinContainerHeight(minContainerHeight: Int) {
        this.minContainerHeight = minContainerHeight
    }

    override fun updateFullShowContainerHeight(fullShowContainerHeight: Int) {
        this.fullShowContainerHeight = fullShowContainerHeight
    }

    override fun clearActions() {
    }

    override fun setFooterBarHeight(footerBarHeight: Int) {
        Logger.i(TAG, "setFooterBarHeight")
    }

    override fun getSourceHeight(): Int {
        return 0
    }

    override fun showLoading() {
        Logger.i(TAG, "showTextLoading")
        // Actions are greyed out before the loading dots start; the job is kept so
        // cancelTextLoading can stop it.
        disableActions()
        loadingJob = targetTextView.showTextLoading(uiCoroutineScope)
    }

    override fun updateContentHeight(textViewHeight: Int) {
        val startTime = System.currentTimeMillis()
        if (!isSentenceTranslate) return
        // With a 600 px center height, a 900 px text keeps ellipsizing and scrolls; a 400 px text
        // turns ellipsizing off, is raised to 600 by toHeight, and stays truncated because 600 is
        // not above 600.
        if (textViewHeight >= minContainerHeight) {
            // Puts the full stored result back before the new height is applied.
            targetTextView.text = targetText
            isEllipsized = true
        } else {
            isEllipsized = false
        }
        val realShowContainerHeight = textViewHeight.toHeight()
        Logger.i(TAG, "realShowContainerHeight: $realShowContainerHeight")
        applyContainerHeight(realShowContainerHeight)
        val isScrollable = realShowContainerHeight > minContainerHeight
        applyScrollMode(isScrollable)
        Logger.d(
            TAG,
            "updateContentHeight cost: ${System.currentTimeMillis() - startTime}"
        )
    }

    override fun clearState() {
    }

    override fun cancelTextLoading() {
        Logger.i(TAG, "cancelTextLoading")
        // Cancels the dots job, drops the reference so a later showLoading starts fresh, and
        // clears the loading tag on the view.
        loadingJob?.cancel()
        loadingJob = null
        targetTextView.resetLoadingTag()
    }

    override fun isTargetLoading() = targetTextView.isLoading()

    /**
     * A lazy delegate, so it is resolved from the global container by its qualifier on first use
     * in showLoading, even though it is declared below that method.
     */
    private val uiCoroutineScope: dq2 by inject(named("Coroutine_Scope_Ui"))

    private var loadingJob: kotlinx.coroutines.Job? = null

    private fun enableView(view: ImageView) {
        view.isClickable = true
        view.alpha = 1.0f
    }

    private fun disableView(view: ImageView) {
        view.isClickable = false
        view.alpha = appResources.getFloat(R.dimen.emui_disabled_alpha)
    }

    /**
     * Re-enables every toggle action, not only copy, and restores full opacity; it undoes
     * disableActions.
     */
    private fun resetCopyButtonState() {
        actionViewHolders?.forEach { actionViewHolder ->
            if (actionViewHolder is ToggleActionHolder) {
                actionViewHolder.enable()
            }
        }
        targetTextView.alpha = 1.0f
        enableView(targetCopyButton)
    }

    private fun disableActions() {
        actionViewHolders?.forEach { actionViewHolder ->
            if (actionViewHolder is ToggleActionHolder) {
                actionViewHolder.disable()
            }
        }
        targetTextView.alpha = appResources.getFloat(R.dimen.emui_disabled_alpha)
        disableView(targetCopyButton)
    }


    /**
     * Runs after layout and only when the page state is 4. If the sheet container is shorter than
     * the result box, it grows the container to the box height when that stays under the center
     * cap. Otherwise it caps the container, cuts the text to one line and switches the text size.
     * With a 1600 px cap and a 1000 px container, a 1200 px box sets 1200, while a 1800 px box
     * sets 1600 and shrinks the text.
     */
    private fun postAdjustHeight() {
        mainResultContainer.post {
            if (parentHolder.getPageState() != 4) return@post

            val containerHeight = parentHolder.getContainerHeight()
            if (containerHeight < mainResultContainer.height) {
                if (maxCenterStateHeight > mainResultContainer.height) {
                    // 当前容器不足中间态高度时，先使用实际高度
                    parentHolder.setContainerHeight(mainResultContainer.height)
                } else {
                    parentHolder.setContainerHeight(maxCenterStateHeight)
                    maxLines = 1
                    // Captured only once, so a second pass cannot record the large-show size as
                    // the default.
                    if (defaultTextSize == 0f) defaultTextSize = targetTextView.textSize
                    targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeForLargeShow)
                }
            }
        }
    }

    /**
     * Measures the text under the current maxLines, adds 10 px when two lines are allowed, adds
     * cachedBaseHeight, and stores both parts for applyContainerHeight. A 120 px measured text
     * with maxLines 2 gives 130.
     */
    private fun calcCachedContainerHeight(): Int {
        // 最多显示两行时额外增加少量高度
        val extraHeight = if (maxLines == 2) {
            10
        } else {
            0
        }
        cachedTextViewHeight = measureTextHeight(targetTextView) + extraHeight
        cachedMainContainerHeight = cachedBaseHeight + cachedTextViewHeight
        Logger.i(TAG, "cachedMainContainerTextViewHeight: $cachedMainContainerHeight")
        return cachedMainContainerHeight
    }

    /**
     * Recomputed on every read; reading it re-measures the text and refreshes the cached heights
     * as a side effect.
     */
    private val heightDiff get() = minContainerHeight - calcCachedContainerHeight()
    /**
     * Raises any height below the center height to that height: with 600, 400 becomes 600 and 800
     * stays 800.
     */
    private fun Int.toHeight() = if (this < minContainerHeight) {
        minContainerHeight
    } else {
        this
    }

    /**
     * Stores the shown height, then removes the gap between the center height and the measured
     * content to get the text's share. It subtracts an origin part and sets the rest as the text
     * view's exact pixel height.
     */
    private fun applyContainerHeight(realShowContainerHeight: Int) {
        this.showContainerHeight = realShowContainerHeight
        val diff = heightDiff
        // 真实文本高度
        val totalTextViewHeight = realShowContainerHeight - diff
        // 预留高度，按全屏容器高度的比例计算
        val reserveHeight =
            ((fullShowContainerHeight - diff) * 0.3f).toInt()
        // Twice the larger cached part; totals below this count as short text and use the cached
        // split.
        val cachedMaxDouble = (max(cachedBaseHeight, cachedTextViewHeight)) * 2
        Logger.i(
            TAG,
            "totalTextViewHeight: $totalTextViewHeight cachedMaxDouble:$cachedMaxDouble"
        )
        // With center 600, base 0, measured 130 and full 2000, diff is 470. A shown height of 600
        // gives total 130, under 260, so origin is 130 - 130 = 0 and the target is 130. A shown
        // height of 1000 gives total 530 and reserve 459, so origin is min(265, 459) = 265 and the
        // target is 265.
        var originHeight = if (totalTextViewHeight < cachedMaxDouble) {
            if (cachedBaseHeight < cachedTextViewHeight) {
                totalTextViewHeight - cachedTextViewHeight
            } else {
                cachedBaseHeight
            }
        } else if (realShowContainerHeight > minContainerHeight) {
            min(totalTextViewHeight / 2, reserveHeight)
        } else {
            cachedBaseHeight
        }
        val targetHeight = totalTextViewHeight - originHeight
        Logger.i(TAG, "originHeight: $originHeight targetHeight:$targetHeight")
        targetTextView.height = targetHeight
    }

    /**
     * The width is the root's measured width minus six space units, floored at 0 so it is never
     * negative. If the full layout has more lines than maxLines, only the text before line
     * maxLines is laid out again, so a five-line text with maxLines 2 returns a two-line height.
     */
    private fun measureTextHeight(textView: TextView): Int {
        // 减去margin
        val targetTextViewWidth =
            max(this.layout.measuredWidth - spaceUnitWidth * 6, 0)
        val text = textView.text
        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, textView.paint, targetTextViewWidth)
            .build()
        val actualLines: Int
        val singleLineHeight: Int
        if (layout.lineCount > maxLines) {
            actualLines = maxLines
            val end = layout.getLineStart(actualLines) - 1
            val tmpText = text.subSequence(0, end).toString()
            singleLineHeight = StaticLayout.Builder
                .obtain(tmpText, 0, tmpText.length, textView.paint, targetTextViewWidth)
                .build()
                .height
        } else {
            singleLineHeight = layout.height
        }
        return singleLineHeight
    }

    private fun applyScrollMode(isScrollable: Boolean) {
        if (isScrollable) {
            setScrollableText(targetTextView)
        } else {
            setTruncatedText(targetTextView)
        }
    }

    /**
     * Removes any scroll-mode touch listener and makes a click request expansion. The expand
     * report is sent only when the text is Spanned. The ellipsis is applied only for the target
     * view, with an activity present and isEllipsized set.
     */
    private fun setupTextView(textView: TextView) {
        textView.setOnTouchListener(null)
        textView.setOnClickListener {
            Logger.i(TAG, "expand clicked")
            textTranslatePresenter?.onExpand(isInnerExpanded, isSentenceTranslate)
            if (textView == targetTextView && textView.text is Spanned) {
                selectionListener?.reportExpandTranslatedResult(activity)
            }
        }
        // 进行英文省略处理
        val act = activity
        if (act != null && textView == targetTextView && isEllipsized) {
            Logger.i(TAG, "process ellipse")
            TextViewUtil.setEllipsize(
                textView,
                targetText,
                act.resources.getString(R.string.translate_unfold),
                act.resources.getColor(R.color.emui_end_color_dark)
            ) {
                Logger.i(TAG, "inner expand clicked")
            }
        }
    }

    /**
     * Posted to the next frame: applies the height, then scrolls only when the height is above the
     * center height.
     */
    private fun postHeightUpdate(textViewHeight: Int, initScroll: Boolean) {
        targetTextView.post {
            applyContainerHeight(textViewHeight)
            applyScrollMode(textViewHeight > minContainerHeight)
        }
    }

    /**
     * Truncated mode: the line limit and end ellipsis apply with no scrolling. The current text is
     * set again so it is laid out under the new limit, and the click-to-expand listener that
     * scroll mode removed is added back.
     */
    private fun setTruncatedText(textView: TextView) {
        Logger.i(TAG, "setTextViewUnScroll")
        textView.maxLines = maxLines
        textView.movementMethod = null
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.text = textView.text
        setupTextView(textView)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setScrollableText(textView: TextView) {
        Logger.i(TAG, "setTextViewScroll")
        textView.setOnClickListener(null)
        // While a gesture is in progress, the parent ScrollView may not intercept, so the text
        // scrolls itself. On lift the parent is released, the slide is reported, and a downward
        // drag that starts with the text at its top requests expansion. Returning false lets the
        // TextView handle the event too.
        textView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchDownPoint.apply {
                    this.x = event.x.toInt()
                    this.y = event.y.toInt()
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // 手势抬起时才允许ScrollView拦截事件
                scrollView.requestDisallowInterceptTouchEvent(false)
                notifySlideArea(textView)
                // 向下滑动且文本位于顶部时展开
                if (event.y.toInt() > touchDownPoint.y && textView.scrollY == 0) {
                    textTranslatePresenter?.onExpand(isInnerExpanded, isSentenceTranslate)
                }
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true)
            }
            return@setOnTouchListener false
        }

        // The shared movement method is assigned only when it is not already set.
        if (textView.movementMethod != ScrollingMovementMethod.getInstance()) {
            textView.movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    private fun notifySlideArea(textView: TextView) {
        // Only the target view is passed in here, so reports name the translated area; any other
        // view would report the source area.
        if (textView == targetTextView) {
            selectionListener?.reportSlide(SlideAreaEnum.TRANSLATED_ARTICLE)
        } else {
            selectionListener?.reportSlide(SlideAreaEnum.SOURCE_ARTICLE)
        }
    }

    private fun notifyCopyAction() {
        textTranslatePresenter?.onCopy(activity)
    }

    private fun bindCopyClick() {
        targetCopyButton.setOnClickListener { notifyCopyAction() }
    }

    override val sheetTitle: String
        get() = appResources.getString(R.string.global_translate_title)

    override val maxHeight: Int
        get() = fullShowContainerHeight

    /**
     * Hidden until a result or a failure makes the container visible again.
     */
    override fun initView() {
        mainResultContainer.visibility = View.GONE
    }

    override fun showResultLoading() = showLoading()

    /**
     * Stops the loading dots, as the phone sheet's clearResult does, before a new result is set.
     */
    override fun clearResult() {
        cancelTextLoading()
        clearState()
    }

    override fun hideAllViews() {
        mainResultContainer.visibility = View.GONE
    }

    override fun pause() = cancelTextLoading()

    override fun getContentText(): String = getTargetContent()

    override fun getOriginText(): String = getSourceText()

    override fun isInnerSheetShowing(): Boolean = false

    override fun getTitleHeight(): Int = 0

    /**
     * Reruns the post-layout fit because the screen height may have changed.
     */
    override fun onScreenChanged() = postAdjustHeight()

    override fun updateBottomSheetStatus(isOpen: Boolean) {
        Logger.i(TAG, "updateBottomSheetStatus: $isOpen")
    }

    override fun setFullShowState(isFullShow: Boolean) {
        Logger.i(TAG, "setFullShowState: $isFullShow")
    }

    /**
     * Greys out the copy button and the actions while the sheet is locked.
     */
    override fun setSheetLocked(locked: Boolean) {
        if (locked) disableActions() else resetCopyButtonState()
    }

    /**
     * These aliases feed minContainerHeight and fullShowContainerHeight, which
     * applyContainerHeight and toHeight read.
     */
    override fun updateCenterShowHeight(height: Int) = setMinContainerHeight(height)

    override fun updateFullShowHeight(height: Int) = updateFullShowContainerHeight(height)

    override fun updateCurrentHeight(height: Int) {
        Logger.i(TAG, "updateCurrentHeight: $height")
    }

    companion object {
        private const val TAG = "GlobalTextTranslateMainResultViewHolder"
        /**
         * Fraction of the real screen height used for maxCenterStateHeight.
         */
        private const val CENTER_STATE_HEIGHT_PERCENT = 0.6666667f
    }
}
