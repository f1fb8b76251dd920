/*
 * Animates a header strip between an expanded row of tab items and a collapsed thumbnail. It does
 * this by tweening this layout's own width while the row's children fade and slide one way and the
 * thumbnail fades the other. openSelector and closeSelector each launch on an injected coroutine
 * scope, cancel the opposite animation, reset child alpha and offset, and then build and start a
 * combined AnimatorSet. Each combined set joins a container part (width plus thumbnail fade) with
 * a content part (per-item fade plus horizontal move). Its listener switches visibility and item
 * clickability at start and end. setItemWidth and setItemHorizontalMargin should be called before
 * animating, since the expanded width is derived from them.
 */
package com.huawei.ixbeto.sheetuikit.tabselector.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The inflated content must hold a LinearLayout with id tab_selector_expand and one with id
 * tab_selector_collapse; the lazy lookups resolve them on first use.
 */
class TabSelectorExpandableView : RelativeLayout, KoinComponent {
    private val coroutineScope: CoroutineScope = get(named("Coroutine_Scope_Ui"))
    /**
     * Inputs to maxWidth; both stay 0 until setItemWidth and setItemHorizontalMargin are called.
     */
    private var itemWidth = 0
    private var itemHorizontalMargin = 0

    private val tabSelectorView by lazy {
        findViewById<LinearLayout>(R.id.tab_selector_expand)
    }

    private val thumbnailView by lazy {
        findViewById<LinearLayout>(R.id.tab_selector_collapse)
    }

    /**
     * Step unit for each item's slide distance in createContentAnimatorSet; it reads the same
     * dimension as contentStartMargin.
     */
    private val defaultMoveOffset by lazy {
        resources.getDimensionPixelSize(R.dimen.sheet_header_item_start_margin_horizontal)
    }

    private val contentStartMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.sheet_header_item_start_margin_horizontal)
    }

    private val interpolator by lazy {
        AnimationUtils.loadInterpolator(context, R.anim.cubic_bezier_interpolator_type_20_80)
    }
    /**
     * The last started open and close sets, kept so each direction can ignore repeat calls via
     * isRunning and cancel the other direction.
     */
    private var closeAnimatorSet: AnimatorSet? = null
    private var openAnimatorSet: AnimatorSet? = null

    /**
     * Each read adds freshly built animators: the width shrinks via selectorCloseAnimator while
     * the thumbnail fades in over 350 ms.
     */
    private val containerCloseAnimatorSet: AnimatorSet
        get() {
            val containerCloseSet = inject<AnimatorSet>()
            containerCloseSet.value.playTogether(
                selectorCloseAnimator,
                createShowAnimator(thumbnailView)
            )

            return containerCloseSet.value
        }

    /**
     * Each read adds freshly built animators: the width grows via selectorOpenAnimator while the
     * thumbnail fades out over 250 ms.
     */
    private val containerOpenAnimatorSet: AnimatorSet
        get() {
            val containerOpenSet = inject<AnimatorSet>()
            containerOpenSet.value.playTogether(
                selectorOpenAnimator,
                createHideAnimator(thumbnailView)
            )

            return containerOpenSet.value
        }

    /**
     * Every read installs a touch listener that returns true, so touches on the expanded row are
     * consumed there and are not passed on to views behind it.
     */
    val tabSelectorContainer: LinearLayout
        get() {
            tabSelectorView.setOnTouchListener { _, _ -> true }
            return tabSelectorView
        }

    /**
     * Every read reapplies elevation 35 and the shadow colour, so the collapsed thumbnail casts a
     * tinted shadow.
     */
    val thumbnailContainer: LinearLayout
        get() {
            thumbnailView.elevation = 35f
            thumbnailView.outlineSpotShadowColor = context.getColor(R.color.shadowColor)
            return thumbnailView
        }

    /**
     * Expanded width is all item widths, plus two margins per gap between items, plus the start
     * margin. For example, itemWidth 100, 3 children, margin 8 and start margin 16 give 300 + 32 +
     * 16 = 348.
     */
    private val maxWidth: Int
        get() {
            val childCount = tabSelectorView.childCount
            return itemWidth * childCount +
                    (childCount - 1) * itemHorizontalMargin * 2 + contentStartMargin
        }

    /**
     * Tweens the width from maxWidth down to the collapsed size over 500 ms; for example, height
     * 120 and marginStart 12 end at 132.
     */
    private val selectorCloseAnimator: ObjectAnimator
        get() {
            val containerParam = tabSelectorView.layoutParams as LayoutParams
            // The width property writes through setOnTimeWidth. The collapsed width is
            // height + marginStart, and 40dp stands in for the
            // height before the first measure.
            return ObjectAnimator.ofInt(this, onTimeWidthProperty, maxWidth,
                (if (height != 0) height else ScreenUtil.dp2Px(40f)) + containerParam.marginStart).apply {
                duration = 500
                interpolator = this@TabSelectorExpandableView.interpolator
            }
        }

    /**
     * Reverse of selectorCloseAnimator over 350 ms. Both endpoints are fixed when the getter is
     * read, so the measured height at that moment decides the starting width.
     */
    private val selectorOpenAnimator: ObjectAnimator
        get() {
            val containerParam = tabSelectorView.layoutParams as LayoutParams
            return ObjectAnimator.ofInt(this, onTimeWidthProperty,
                height + containerParam.marginStart, maxWidth).apply {
                duration = 350
                interpolator = this@TabSelectorExpandableView.interpolator
            }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // Target of the "onTimeWidth" property animations.
    private fun setOnTimeWidth(width: Int) {
        // Writes this view's own layout params, not the row's, so the whole container resizes.
        // requestLayout is needed because changing a params field alone does not trigger a new
        // measure pass.
        layoutParams.width = width
        requestLayout()
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setItemHorizontalMargin(margin: Int) {
        itemHorizontalMargin = margin
    }

    /**
     * The returned Job only covers launching; cancelling it does not stop an animation that has
     * already started.
     */
    fun openSelector(selectOpenCallback: (() -> Unit)?): Job {
        return coroutineScope.launch {
            // A second open while one is running is ignored, so the running set is not restarted
            // midway.
            if (openAnimatorSet?.isRunning == true) {
                return@launch
            }

            // Cancelling a running close set also fires its onAnimationEnd, which hides the row
            // and runs the close callback before the open set begins.
            closeAnimatorSet?.cancel()
            // This must precede building the set. The move animators read each item's current
            // translationX, so offsets left by a cancelled animation would shift their start and
            // end points.
            resetTabSelector()
            openAnimatorSet = createTabSelectorOpenAnimationSet(selectOpenCallback)
            openAnimatorSet?.start()
        }
    }

    /**
     * Restores the thumbnail and every item to full opacity and zero offset, undoing wherever an
     * interrupted fade or slide stopped.
     */
    fun resetTabSelector() {
        thumbnailView.alpha = 1f
        val childCount = tabSelectorView.childCount
        for (index in 0 until childCount) {
            tabSelectorView.getChildAt(index).alpha = 1f
            tabSelectorView.getChildAt(index).translationX = 0f
        }
        requestLayout()
    }

    /**
     * Announces each selected item to accessibility services with a hover-enter event; the open
     * set calls it once it ends.
     */
    fun sendSelectedAccessibilityEvent() {
        val childCount = tabSelectorView.childCount
        for (index in 0 until childCount) {
            val selectAbleView = tabSelectorView.getChildAt(index)
            if (selectAbleView.isSelected) {
                selectAbleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
        }
    }

    fun closeSelector(selectCloseCallback: (() -> Unit)?): Job {
        return coroutineScope.launch {
            // Cancelled first so that its onAnimationEnd hides the thumbnail and re-enables items
            // before the checks below. An interrupted open therefore goes on to the close
            // animation unless a close is already running.
            openAnimatorSet?.cancel()
            if (closeAnimatorSet?.isRunning == true) {
                return@launch
            }

            // A visible thumbnail means the strip is already collapsed. Only the row is hidden
            // here, and neither an animation nor the callback runs.
            if (thumbnailView.visibility == View.VISIBLE) {
                tabSelectorView.visibility = View.GONE
                return@launch
            }

            resetTabSelector()
            closeAnimatorSet = createTabSelectorCloseAnimationSet(selectCloseCallback)
            closeAnimatorSet?.start()
        }
    }

    /**
     * The listeners use this to disable item clicks for the length of each animation and restore
     * them when it ends.
     */
    private fun setItemsClickable(clickable: Boolean) {
        val childCount = tabSelectorView.childCount
        for (index in 0 until childCount) {
            tabSelectorView.getChildAt(index).isClickable = clickable
        }
    }

    private fun createContentAnimatorSet(isOpen: Boolean): AnimatorSet {
        val contentSet = inject<AnimatorSet>()
        val selectItemChildAnimatorArrayList = ArrayList<Animator>()
        val childCount = tabSelectorView.childCount
        for (index in 0 until childCount) {
            val itemView = tabSelectorView.getChildAt(index)
            // Later items travel farther; with a 16 px unit, items 0, 1 and 2 move 16, 32 and 64
            // px.
            var moveHorizontalOffset
                    = if (index == 0) { defaultMoveOffset } else { defaultMoveOffset * (2 * index) }
            // Opening fades each item in while sliding it from the left back to its rest offset.
            // Closing fades it out while sliding it left by the same distance.
            if (isOpen) {
                selectItemChildAnimatorArrayList.add(createShowAnimator(itemView))
                selectItemChildAnimatorArrayList.add(createMoveInAnimator(
                    itemView, moveHorizontalOffset))
            } else {
                selectItemChildAnimatorArrayList.add(createHideAnimator(itemView))
                selectItemChildAnimatorArrayList.add(createMoveOutAnimator(
                    itemView, moveHorizontalOffset))
            }
        }

        contentSet.value.playTogether(selectItemChildAnimatorArrayList)
        return contentSet.value
    }

    /**
     * Fades out over 250 ms, shorter than the 350 ms fade-in.
     */
    private fun createHideAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 250
            interpolator = this@TabSelectorExpandableView.interpolator
        }
    }

    /**
     * Slides left from the current offset by distance over 500 ms, matching the close width tween.
     */
    private fun createMoveOutAnimator(view: View, distance: Int): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", view.translationX, view.translationX - distance).apply {
            duration = 500
            interpolator = this@TabSelectorExpandableView.interpolator
        }
    }

    /**
     * Starts distance pixels to the left and returns to the current offset over 350 ms, matching
     * the open width tween.
     */
    private fun createMoveInAnimator(view: View, distance: Int): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", view.translationX - distance, view.translationX).apply {
            duration = 350
            interpolator = this@TabSelectorExpandableView.interpolator
        }
    }

    private fun createShowAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 350
            interpolator = this@TabSelectorExpandableView.interpolator
        }
    }

    /**
     * Plays the shrinking container and the outgoing items together. The thumbnail is made visible
     * at start so its fade-in shows. The row is hidden only at the end, after which the caller's
     * callback runs.
     */
    private fun createTabSelectorCloseAnimationSet(callback: (() -> Unit)?): AnimatorSet {
        val tabSelectorCloseAnimatorSet = inject<AnimatorSet>()
        tabSelectorCloseAnimatorSet.value.playTogether(
            containerCloseAnimatorSet, createContentAnimatorSet(false))
        tabSelectorCloseAnimatorSet.value.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                Logger.logInfo(TAG, "closeAnimator: onAnimationStart")
                tabSelectorView.visibility = View.VISIBLE
                thumbnailView.visibility = View.VISIBLE
                setItemsClickable(false)
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.logInfo(TAG, "closeAnimator: onAnimationEnd")
                tabSelectorView.visibility = View.GONE
                setItemsClickable(true)
                callback?.invoke()
            }

            // Nothing is restored here, because cancelling an Animator also calls onAnimationEnd,
            // which already resets visibility and clickability.
            override fun onAnimationCancel(animation: Animator?) {
                Logger.logInfo(TAG, "closeAnimator: onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                Logger.logInfo(TAG, "closeAnimator: onAnimationRepeat")
            }
        })

        return tabSelectorCloseAnimatorSet.value
    }

    /**
     * Unlike closing, the callback runs at the start. The thumbnail stays visible during its
     * fade-out and is removed only at the end.
     */
    private fun createTabSelectorOpenAnimationSet(callback: (() -> Unit)?): AnimatorSet {
        val tabSelectorOpenAnimatorSet = inject<AnimatorSet>()
        tabSelectorOpenAnimatorSet.value.playTogether(
            containerOpenAnimatorSet, createContentAnimatorSet(true))
        tabSelectorOpenAnimatorSet.value.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                Logger.logInfo(TAG, "openAnimator: onAnimationStart")
                tabSelectorView.visibility = View.VISIBLE
                setItemsClickable(false)
                callback?.invoke()
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.logInfo(TAG, "openAnimator: onAnimationEnd")
                tabSelectorView.visibility = View.VISIBLE
                thumbnailView.visibility = View.GONE
                setItemsClickable(true)
                sendSelectedAccessibilityEvent()
            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.logInfo(TAG, "openAnimator: onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                Logger.logInfo(TAG, "openAnimator: onAnimationRepeat")
            }
        })

        return tabSelectorOpenAnimatorSet.value
    }

    companion object {
        private const val TAG = "TabSelectorExpandableView"

        /**
         * Lets ObjectAnimator drive the width through a typed property: get reads the current
         * layout width and set goes through setOnTimeWidth.
         */
        private val onTimeWidthProperty = object : Property<TabSelectorExpandableView, Int>(
            Int::class.javaObjectType, "onTimeWidth") {
            override fun get(view: TabSelectorExpandableView): Int = view.layoutParams.width

            override fun set(view: TabSelectorExpandableView, value: Int) {
                view.setOnTimeWidth(value)
            }
        }
    }
}
