/*
 * A custom card view that inflates a layout holding a header, a scrollable group of chips with a
 * scrollbar, a shadow mask and a footer, fills the chip group from card data, and scrolls it
 * automatically while the user swipes across chips. Touches pass through dispatchTouchEvent.
 * ACTION_DOWN records the raw origin. MOVE is routed through handleMove or handleScroll, which
 * decide whether to take the gesture from the parent and whether to start an edge animator. UP and
 * CANCEL release the gesture through endScrollGesture. The scroll listener set in initView keeps
 * atTop and atBottom current for those decisions. As a ChipActionHost, the view exposes the chip
 * group's counts and selection to the presenter resolved through Koin, and reports select-all
 * operations to an optional reporter.
 */
package com.huawei.base.ui.widget.segmentcardview

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.huawei.base.R
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.base.ui.widget.acition.CustomActionAreaView
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import com.huawei.base.ui.widget.segmentcardview.api.SegmentCardButtonDataReporter
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView

import app.actions.ActionSourceImpl
import app.log.Logger
import app.chip.factory.ChipListener
import com.huawei.hag.abilitykit.proguard.HeadAction
import app.segment.chip.callback.ActionListProvider
import app.segment.chip.callback.ChipActionHost
import app.segment.chip.callback.ChipActionListener
import app.segment.card.model.ActionCard
import app.segment.card.model.CardBase
import app.shared.base.ui.widget.segment.model.TextCard
import app.util.TextSizeUtil

import kotlin.math.abs
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SegmentCardView : RelativeLayout, KoinComponent, ChipActionHost {
    /**
     * Resolved from Koin on first use, which happens during construction because initView calls
     * setListener(this).
     */
    private val presenters: ChipActionListener by lazy { get() }

    /**
     * The lazy view lookups below read rootLayout, so none of them may be touched before initView
     * assigns it; otherwise the lateinit access throws.
     */
    private val chipGroup: CustomChipGroup by lazy {
        rootLayout.findViewById(R.id.chip_container) }
    private val scrollBarView: HwScrollbarView by lazy {
        rootLayout.findViewById(R.id.scrollbarview)
    }
    private val scrollView: MaxHeightControllableHwScrollView by lazy {
        rootLayout.findViewById(R.id.container_scrollview)
    }
    private val headerIcon: ImageView by lazy {
        rootLayout.findViewById(R.id.segment_icon)
    }
    private val headerTitle: TextView by lazy {
        rootLayout.findViewById(R.id.segment_title)
    }
    private val shadow: RelativeLayout by lazy {
        rootLayout.findViewById(R.id.mask_view)
    }
    private val headActionContainer: LinearLayout by lazy {
        rootLayout.findViewById(R.id.head_action_container)
    }
    private val footerContainer: LinearLayout by lazy {
        rootLayout.findViewById(R.id.segment_footer)
    }

    /**
     * Runs on the main dispatcher, so the chip-adding loop touches the view hierarchy on the UI
     * thread and only moves chip creation elsewhere.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private var animationStartCallback: (() -> Unit)? = null
    /**
     * When true, the scroll listener hides the mask at the bottom and shows it again once the
     * content leaves the bottom.
     */
    private var autoHideShadow: Boolean = false
    private var scrollStateListener: ((Boolean) -> Unit)? = null
    /**
     * Screen coordinates of the last ACTION_DOWN; every distance and direction check measures from
     * this origin.
     */
    private var downRawX: Int = 0
    private var downRawY: Int = 0
    /**
     * Written only by the scroll listener in initView: at most one of the two flags is true, and
     * both are false in the middle.
     */
    private var atTop: Boolean = false
    private var atBottom: Boolean = false
    private var footerActionConfig: ActionListProvider? = null
    private var topScrollAnimator: ObjectAnimator? = null
    private var bottomScrollAnimator: ObjectAnimator? = null
    private var reporter: SegmentCardButtonDataReporter? = null
    /**
     * Set by setScrollViewMaxHeight and used as the base of the edge areas; while it is 0 the top
     * area is empty and any downward move with a positive y counts as the bottom area.
     */
    private var maxHeight: Int = 0
    /**
     * Returned by isRegionSelect and isChecked respectively; setRegionSelect also dismisses
     * through the presenter.
     */
    private var regionSelect = false
    private var selectMode = false

    /**
     * Assigned once in initView from the inflated layout; the lazy child lookups depend on it.
     */
    @VisibleForTesting
    internal lateinit var rootLayout: ViewGroup

    /**
     * construction method.
     *
     * @param context context
     */
    constructor(context: Context) : super(context) {
        // Every constructor inflates the layout and wires listeners, so the view is fully set up
        // before any setter runs.
        initView(context)
    }

    /**
     * construction method.
     *
     * @param context context
     * @param attrs   attrs
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * construction method.
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
        : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Concatenates the labels of TextCard entries with no separator and skips other cards and
     * nulls; for labels "ab" and "cd" the description is "abcd".
     */
    private fun setAccessibilityFeature(cards: List<CardBase?>) {
        val sb = StringBuilder("")
        for (card in cards) {
            if (card is TextCard) {
                sb.append(card.label)
            }
        }
        scrollView.contentDescription = sb.toString()
    }
    /**
     * The edge areas are the top 30% and bottom 30% of maxHeight, compared against event.y in this
     * view's coordinates. For example, with maxHeight 1000 the top area is y < 300 and the bottom
     * area is y > 700. The top area counts only when the finger is above the down point (diffY <
     * 0), and the bottom area only when it is below. Any other type returns false.
     */
    fun isInEdgeArea(event: MotionEvent, type: Int): Boolean {
        val scrollThreshold = 0.3f
        val topMotionAreaBase = (maxHeight * scrollThreshold).toInt()
        val topMotionArea = topMotionAreaBase
        val bottomMotionAreaBase = (maxHeight * (1 - scrollThreshold)).toInt()
        val bottomMotionArea = bottomMotionAreaBase
        val diffY = event.rawY.toInt() - downRawY
        val inArea: Boolean
        when (type) {
            TOP_EDGE_AREA -> inArea = diffY < 0 && event.y < topMotionArea
            BOTTOM_EDGE_AREA -> inArea = diffY > 0 && event.y > bottomMotionArea
            else -> return false
        }
        return inArea
    }

    /**
     * determine if a point in the screen is within view.
     * @param view view to check
     * @param x screen x coordinate
     * @param y screen y coordinate
     */
    private fun isPointInView(view: View, x: Int, y: Int): Boolean {
        // Bounds are inclusive on all four sides and use the measured size, so a view that has not
        // been measured yet yields a zero-size rectangle at its screen position.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }

    /**
     * True if the content can move in either direction; false when it fits the viewport, in which
     * case handleScroll leaves the gesture to the parent.
     */
    private fun canScroll(): Boolean {
        val canScrollUp = scrollView.canScrollVertically(DIRECTION_SCROLL_UP)
        val canScrollDown = scrollView.canScrollVertically(DIRECTION_SCROLL_DOWN)
        Logger.debug(TAG, "can scroll up: $canScrollUp, can scroll down: $canScrollDown")
        return canScrollUp || canScrollDown
    }

    /**
     * Only an ActionCard with a non-null action gets a special callback; other cards leave the
     * chip unchanged.
     */
    private fun applySpecialCallback(data: CardBase, chip: CustomChip) {
        if (data is ActionCard) {
            data.action?.let {
                chip.setSpecialChipCallback(it)
            }
        }
    }

    /**
     * The highlight text style is applied to every ActionCard, even one whose info is null.
     */
    private fun applyChipCardInfo(data: CardBase, chip: CustomChip) {
        if (data is ActionCard) {
            data.info?.let {
                chip.chipCardInfo = it
            }
            chip.setTextAppearance(R.style.HighlightChipTextStyle)
        }
    }

    /**
     * The factory is chosen per card by ChipFactorySelector. The result is null when no factory
     * matches, and such cards are skipped by the caller. This runs inside
     * withContext(Dispatchers.Default) in addChipInCoroutine.
     */
    private fun createChip(
        data: CardBase,
        checkedBackgroundColor: Int,
    ): CustomChip? {
        val selector by inject<ChipFactorySelector>()
        val factory = selector.getSelectedFactoryWithGroupInfo(data)
        var chip = factory?.createChip(chipGroup, context)
        chip?.run {
            setCheckedBackgroundColor(checkedBackgroundColor)
            setAnimationStartCallback(animationStartCallback)
            applyChipCardInfo(data, this)
            applySpecialCallback(data, this)
            setAccessibilityDelegate(AccessibilityStateDelegate())
        }
        return chip
    }

    /**
     * Input is capped at MAX_ITEM (5000) entries and split into runs of NUM (100) in order. For
     * example, 250 cards give groups of 100, 100 and 50; 6000 cards give 50 groups of 100; an
     * empty list gives an empty result.
     */
    fun partitionData(dataList: List<CardBase>): List<List<CardBase>> {
        val result = mutableListOf<List<CardBase>>()
        var tempGroup = mutableListOf<CardBase>()
        var breakCount = dataList.size
        if (dataList.size > MAX_ITEM) {
            breakCount = MAX_ITEM
        }
        for (i in 0 until breakCount) {
            if (tempGroup.size >= NUM) {
                result.add(tempGroup)
                tempGroup = mutableListOf()
            }
            tempGroup.add(dataList[i])
        }
        if (tempGroup.isNotEmpty()) {
            result.add(tempGroup)
        }
        return result
    }

    /**
     * For each group, the visible chips are made INVISIBLE while the whole group is attached, then
     * shown together. Chips that were already not visible keep their state. Chips are appended,
     * and nothing here removes earlier ones, so a second call adds another full set. The presenter
     * is made visible only after the last group.
     */
    private fun addChipInCoroutine(
        dataList: List<CardBase>,
        checkedBackgroundColor: Int,
    ) {
        coroutineScope.launch {
            for (group in partitionData(dataList)) {
                Logger.logInfo(TAG, "start add split text")
                val tmpChipList = mutableListOf<CustomChip?>()
                for (data in group) {
                    // Creation happens off the main thread; execution resumes on Main before the
                    // chip is added to the group.
                    val chip = withContext(Dispatchers.Default) {
                        createChip(data, checkedBackgroundColor)
                    }
                    chip?.let {
                        if (it.visibility == VISIBLE) {
                            it.visibility = INVISIBLE
                            tmpChipList.add(it)
                        }
                        // addChip registers the chip in the group's own bookkeeping, and addView
                        // attaches it as a child; both are needed for it to be counted and drawn.
                        chipGroup.addChip(it)
                        chipGroup.addView(it)
                    }
                }
                tmpChipList.forEach {
                    it?.visibility = VISIBLE
                }
                Logger.logInfo(TAG, "end add split text")
            }
            presenters.setVisible(true)
        }
    }

    /**
     * Only observes the gesture: the event is always passed on to super, so children such as chips
     * still receive it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Logger.debug(TAG, "event is: ${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX.toInt()
                downRawY = event.rawY.toInt()
                // A press on the content or the scrollbar may immediately claim the gesture from
                // the parent if the content can scroll.
                if (isPointInView(scrollView, downRawX, downRawY)
                    || isPointInView(scrollBarView, downRawX, downRawY)) {
                    handleScroll(event)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                endScrollGesture()
            }
            MotionEvent.ACTION_MOVE -> {
                val newY = event.rawY.toInt()
                val newX = event.rawX.toInt()
                // On the content, the move goes through direction-aware handling; on the scrollbar
                // it always tries to scroll.
                if (isPointInView(scrollView, newX, newY)) {
                    handleMove(newY, event)
                } else if (isPointInView(scrollBarView, newX, newY)) {
                    handleScroll(event)
                }
                // Only vertical travel counts: a drag more than 200 px above or below the down
                // point hides the chip toolbar.
                if (abs(newY - downRawY) > MIN_SWIPE_THRESHOLD) {
                    chipGroup.hideChipToolbar()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * The ChipActionHost queries below delegate to the chip group or return the stored flags.
     */
    override fun getAllWordsCount(): Int = chipGroup.getAllWordsCount()

    override fun getAllWordsText(): List<String> = chipGroup.getAllWordsText()

    /**
     * Null until setFooterActionConfig has been called.
     */
    override fun getFooterActionList(): List<BaseCustomActionViewHolder>? = footerActionConfig?.footerActionList

    override fun getSelectText(): List<String> = chipGroup.getSelectText()

    override fun getSelectWordsCount(): Int = chipGroup.getSelectWordsCount()

    override fun isRegionSelect(): Boolean = regionSelect

    override fun isChecked(): Boolean = selectMode

    fun setSelectMode(select: Boolean) {
        selectMode = select
    }

    fun setHeader(icon: Drawable?, title: String) {
        headerIcon.setImageDrawable(icon)
        headerTitle.text = title
    }

    /**
     * Shows the cards as chips: the accessibility text is set at once, the chips are added in
     * groups (see addChipInCoroutine).
     */
    fun setChipItems(dataList: List<CardBase>, checkedBackgroundColor: Int) {
        setAccessibilityFeature(dataList)
        addChipInCoroutine(dataList, checkedBackgroundColor)
    }

    /**
     * Nulling the animator makes the next autoScroll rebuild it from the current scroll position.
     */
    fun cancelBottomScroll() {
        bottomScrollAnimator?.cancel()
        bottomScrollAnimator = null
    }

    /**
     * Called on UP and CANCEL and whenever a move is refused. It reports false to the touch
     * callback, lets the parent intercept again, and stops both animators.
     */
    fun endScrollGesture() {
        scrollStateListener?.invoke(false)
        parent.requestDisallowInterceptTouchEvent(false)
        cancelTopScroll()
        cancelBottomScroll()
    }

    fun cancelTopScroll() {
        topScrollAnimator?.cancel()
        topScrollAnimator = null
    }

    /**
     * 手指位于滚动区域的顶部区域时scroll view自动上卷，位于底部区域时自动下卷。
     * 只有在滑选情况下才允许自动上下滚动
     */
    private fun autoScroll(event: MotionEvent) {
        // Auto-scrolling happens only while the chip group reports a swipe in progress.
        if (!chipGroup.isSwiping) {
            Logger.logInfo(TAG, "not in swipe mode no need auto scroll")
            return
        }
        // Animators are built lazily from the scroll position at that moment. Because they are
        // cancelled and cleared in the centre area and at gesture end, each new approach to an
        // edge starts from the current position.
        if (topScrollAnimator == null) {
            prepareTopAnimator()
        }
        if (bottomScrollAnimator == null) {
            prepareBottomAnimator()
        }
        when {
            // The two edge tests cannot both hold, because they need opposite signs of diffY. A
            // running animator is not restarted, and none starts when the content is already at
            // that edge.
            isInEdgeArea(event, BOTTOM_EDGE_AREA) -> {
                if (bottomScrollAnimator?.isRunning == false && !atBottom) {
                    Logger.debug(TAG, "bottom area, auto scroll down")
                    bottomScrollAnimator?.start()
                }
            }
            isInEdgeArea(event, TOP_EDGE_AREA) -> {
                if (topScrollAnimator?.isRunning == false && !atTop) {
                    Logger.debug(TAG, "top area, auto scroll up")
                    topScrollAnimator?.start()
                }
            }else -> {
                // Leaving both edge areas stops any auto-scroll at once.
                cancelBottomScroll()
                cancelTopScroll()
                Logger.debug(TAG, "center area, do not auto scroll")
            }
        }
    }

    /**
     * Animates the scrollY property from the current offset to the child's height minus the
     * viewport height. The duration is 2 ms per pixel; for example, 600 px remaining gives 1200
     * ms. It reads child 0, so the scroll view must already contain its content.
     */
    private fun prepareBottomAnimator() {
        val currentScroll = scrollView.scrollY
        val maxScroll = scrollView.getChildAt(0).height - scrollView.height
        bottomScrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", currentScroll, maxScroll)
        bottomScrollAnimator?.duration = (abs((maxScroll - currentScroll) / 0.5)).toLong()
        bottomScrollAnimator?.repeatCount = 0
    }

    /**
     * Scrolls back to offset 0 at the same 2 ms per pixel; for example, scrollY 300 gives 600 ms.
     */
    private fun prepareTopAnimator() {
        val currentScroll = scrollView.scrollY
        topScrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", currentScroll, 0)
        topScrollAnimator?.duration = (abs(currentScroll / 0.5)).toLong()
        topScrollAnimator?.repeatCount = 0
    }

    /**
     * Once the content can scroll, it reports true to the touch callback, stops the parent from
     * intercepting for the rest of the gesture, and then tries edge auto-scroll.
     */
    private fun handleScroll(event: MotionEvent) {
        if (!canScroll()) {
            Logger.debug(TAG, "View Can't Scroll")
            return
        }
        scrollStateListener?.invoke(true)
        parent.requestDisallowInterceptTouchEvent(true)
        autoScroll(event)
    }

    override fun setAnimationStartCallback(callback: (() -> Unit)?) {
        animationStartCallback = callback
    }

    fun setChipGroupEventListener(listener: ChipListener) {
        chipGroup.setChipGroupEventListener(listener)
    }

    /**
     * The callback is told when a touch on the content starts scrolling it (true) and when that
     * gesture ends (false).
     */
    fun setTouchContentCallback(callback: ((Boolean) -> Unit)?) {
        scrollStateListener = callback
    }

    /**
     * Head actions are appended in call order; an action without a view is ignored.
     */
    fun addHeadAction(headAction: HeadAction) {
        headAction.getView()?.let { headActionContainer.addView(it) }
    }

    /**
     * Shows the footer actions of the config in the card's footer bar; the presenter enables and
     * disables them through the bar as the selection changes.
     */
    fun setupFooter(activity: Activity) {
        // The action list is empty unless setFooterActionConfig ran before this. The source
        // notifies the footer view, and the presenter gets the source only when it is a
        // SegmentCardPresenter. Old footer views are removed, so a repeated call replaces the
        // footer.
        val source = ActionSourceImpl(getFooterActionList().orEmpty())
        val footer = CustomActionAreaView(activity, source)
        source.listener = footer
        (presenters as? SegmentCardPresenter)?.actionListener = source
        footerContainer.removeAllViews()
        footerContainer.addView(footer.rootView)
    }

    override fun setFooterActionConfig(config: ActionListProvider) {
        footerActionConfig = config
    }

    override fun setIcon(resId: Int) {
        headerIcon.setImageResource(resId)
    }

    /**
     * Selects every chip, then reports a select-all with the total word count.
     */
    override fun setOnSelect(callback: (() -> Unit)?) {
        Logger.logInfo(TAG, "selectAllChip:")
        chipGroup.selectAllChips(callback)
        reporter?.reportOperateSelectAllAction(true, getAllWordsCount())
    }

    override fun setOnCancel(callback: (() -> Unit)?) {
        Logger.logInfo(TAG, "unSelectAllChip:")
        // Delegates clearing to applyToCheckedChips, then reports a deselect-all with the total
        // word count.
        chipGroup.applyToCheckedChips(callback)
        reporter?.reportOperateSelectAllAction(false, getAllWordsCount())
    }

    /**
     * Turning region select on also dismisses through the presenter; turning it off only stores
     * the flag.
     */
    override fun setRegionSelect(select: Boolean) {
        regionSelect = select
        if (regionSelect) presenters.onDismiss()
    }

    override fun setReporter(segmentCardButtonDataReporter: SegmentCardButtonDataReporter) {
        reporter = segmentCardButtonDataReporter
    }

    /**
     * Sets both the root layout's height and the base of the edge areas, so those areas follow the
     * height passed here.
     */
    override fun setScrollViewMaxHeight(height: Int) {
        rootLayout.layoutParams.height = height
        maxHeight = height
    }

    /**
     * Handles a finger moving below its down point. The gesture is kept unless the content is at
     * the top, no swipe is running and the move is mostly vertical; in that case it goes back to
     * the parent.
     */
    private fun handleDownScroll(event: MotionEvent) {
        Logger.debug(TAG, "handleDownScroll")
        if (!atTop || chipGroup.isSwiping || isScrollDirectionValid(event)) {
            handleScroll(event)
        } else {
            endScrollGesture()
        }
    }

    /**
     * A downward move is handled only while content extends below the viewport. For example, with
     * a 400 px viewport, scrollY 0 and 1000 px of chips, 400 < 1000, so it is handled. If the
     * chips fit, such a move is neither claimed nor released here. A zero vertical difference
     * counts as an upward move.
     */
    private fun handleMove(newY: Int, event: MotionEvent) {
        Logger.debug(TAG, "newY:$newY, rawY:$downRawY")
        if (newY - downRawY > 0) {
            if (scrollView.measuredHeight + scrollView.scrollY < chipGroup.measuredHeight) {
                handleDownScroll(event)
            }
        } else {
            handleUpScroll(event)
        }
    }

    /**
     * Mirror of handleDownScroll for an upward move: the gesture is released only at the bottom,
     * without a swipe, with a mostly vertical move.
     */
    private fun handleUpScroll(event: MotionEvent) {
        Logger.debug(TAG, "handleUpScroll")
        if (!atBottom || chipGroup.isSwiping || isScrollDirectionValid(event)) {
            handleScroll(event)
        } else {
            endScrollGesture()
        }
    }

    /**
     * Inflates the layout into this view and binds the scrollbar to the scroll view. On finger
     * lift, it refreshes the presenter and reports select-all true when every word is selected, or
     * false when none is. With zero words, both counts are 0, so the first branch reports true.
     */
    private fun initView(context: Context) {
        rootLayout = LayoutInflater.from(context)
            .inflate(R.layout.text_segment_card_layout, this) as ViewGroup
        HwScrollbarHelper.bindScrollView(scrollView, scrollBarView)
        chipGroup.setRootLayout(rootLayout)
        chipGroup.setFingerLiftUpCallback {
            presenters.refresh()
            if (getSelectWordsCount() == getAllWordsCount()) {
                reporter?.reportOperateSelectAllAction(true, getAllWordsCount())
            } else if (getSelectWordsCount() == 0) {
                reporter?.reportOperateSelectAllAction(false, getAllWordsCount())
            }
        }
        presenters.setListener(this)
        // Keeps atTop and atBottom in step with the scroll position, which the move handlers and
        // autoScroll read.
        scrollView.setScrollChangedListener(object : HwScrollerView.ScrollChangedListener {
            override fun onBottomReached() {
                Logger.debug(TAG, "onScrolledToBottom")
                if (autoHideShadow) {
                    shadow.visibility = GONE
                }
                atTop = false
                atBottom = true
            }

            override fun onTopReached() {
                Logger.debug(TAG, "onScrolledToTop")
                atTop = true
                atBottom = false
            }

            override fun onMiddleReached() {
                Logger.debug(TAG, "onScrollingCenter")
                if (autoHideShadow) {
                    shadow.visibility = VISIBLE
                }
                atTop = false
                atBottom = false
            }
        })
        // The header title uses a scaled text size based on the value 12.
        TextSizeUtil.applyScaledTextSize(context, headerTitle, SCALED_TEXT_SIZE_12)
    }

    /**
     * 判断滑动方向是否有效
     *
     * @param event 参数
     * @return 是否有效
     */
    private fun isScrollDirectionValid(event: MotionEvent): Boolean {
        // Decides whether the drag is sideways enough to keep the gesture at an edge.
        val diffX = event.rawX - downRawX
        val diffY = event.rawY - downRawY
        // 滑动距离
        val distance = sqrt(diffX * diffX + diffY * diffY)
        val distanceLimit = 20f
        // Moves shorter than 20 px always count as valid, so small jitters do not release the
        // gesture.
        if (distance < distanceLimit) {
            Logger.debug(TAG, "move not enough")
            return true
        }
        if (diffY == 0f && diffX == 0f) {
            return false
        }
        // Past 20 px, a purely horizontal move is valid and a purely vertical one is not.
        if (diffY == 0f) {
            return true
        }
        if (diffX == 0f) {
            return false
        }
        // 滑动向量与竖直方向夹角的正弦值
        val currentAngle = diffX / distance
        Logger.debug(TAG, "currentAngle:$currentAngle")
        if (event.rawY - downRawY > 0) {
            // 向下滑动时，正弦值的绝对值大于0.5视为有效
            if (currentAngle.toDouble() > 0.5
                || currentAngle.toDouble() < -0.5
            ) {
                return true
            }
        } else {
            // 向上滑动时，正弦值的绝对值大于0.71视为有效
            if (currentAngle.toDouble() > 0.71
                || currentAngle.toDouble() < -0.71
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Overwrites the node's state description on Android R and later, so the state text set by
     * super is not announced for chips.
     */
    private class AccessibilityStateDelegate : AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View?,
            info: AccessibilityNodeInfo?,
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && info != null) {
                info.stateDescription = ""
            }
        }
    }

    companion object {
        private const val TAG = "SegmentCardView"
        /**
         * These follow View.canScrollVertically, where a negative value checks upward and a
         * positive value checks downward.
         */
        private const val DIRECTION_SCROLL_UP = -1
        private const val DIRECTION_SCROLL_DOWN = 1
        private const val SCALED_TEXT_SIZE_12 = 12
        /**
         * Vertical travel in pixels beyond which the chip toolbar is hidden during a move.
         */
        private const val MIN_SWIPE_THRESHOLD = 200
        /**
         * Type values accepted by isInEdgeArea; any other value returns false.
         */
        private const val BOTTOM_EDGE_AREA = 1
        private const val TOP_EDGE_AREA = 0

        // 单次添加是否大于NUM,是的话分组添加
        private const val NUM = 100

        // 分组添加时处理的数据条数上限
        private const val MAX_ITEM = 5000
    }
}
