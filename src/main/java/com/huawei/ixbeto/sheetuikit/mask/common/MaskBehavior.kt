/*
 * Keeps a mask view lined up with a bottom sheet inside a CoordinatorLayout by rewriting the
 * mask's top and bottom margins as the sheet's height changes. onDependentViewChanged measures the
 * sheet and turns the change in height into a shift. It checks that shift against bounds built
 * from safeMargin and two title gap dimensions, then hands it to updateMarginWithVerticalShift,
 * which clamps and applies it. shiftChildMargin and updateSafeMarginEdge let callers feed the same
 * method. While bottomSheetHeight is zero or less, a dependency change only records the height and
 * notifies the listener.
 */
package com.huawei.ixbeto.sheetuikit.mask.common

import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import kotlin.math.max

/**
 * Moves the mask view along with the bottom sheet it depends on.
 */
class MaskBehavior : CoordinatorLayout.Behavior<View>() {
    private val TAG = "MaskBehavior"

    /**
     * Consulted before the mask may move upward; a null callback counts as false.
     */
    private var canLifting: (() -> Boolean)? = null

    /**
     * Receives the mask's bottom margin and a flag: true when it comes from a margin update, false
     * when onDependentViewChanged reports the margin before any change.
     */
    private var marginListener: ((Int, Boolean) -> Unit)? = null

    var dependencyView: View? = null

    /**
     * Last measured sheet height in pixels; zero or less means not yet measured, which turns off
     * clamping and bound checks.
     */
    var bottomSheetHeight: Int = 0

    /**
     * Dimensions are read from the app context on first use, so that context must be ready by
     * then.
     */
    private val minMarginAboveTitle: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.min_margin_above_title).toInt()
    }

    private val minMarginBelowTitle: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.min_margin_below_title).toInt()
    }

    private val blankMaskSafeMargin: Int by lazy {
        BaseAppUtil.getContext().resources.getDimension(R.dimen.blank_mask_safe_margin).toInt()
    }

    private val screenHeight: Int by lazy {
        BaseAppUtil.getRealScreenHeight()
    }

    /**
     * Vertical position used to build the upper bound; it stays -1 until a caller sets it, and
     * shiftChildMargin moves it along with the mask.
     */
    var safeMargin: Int = -1

    /**
     * Copied from the parent on each dependency change; updateSafeMarginEdge uses the last value.
     */
    var parentHeight: Int = 0

    private var fillView: ImageView? = null

    fun setFillView(fillView: ImageView) {
        this.fillView = fillView
    }

    fun setCanLifting(canLifting: () -> Boolean) {
        this.canLifting = canLifting
    }

    fun setMarginListener(callback: ((Int, Boolean) -> Unit)?) {
        this.marginListener = callback
    }

    fun setDependency(dependency: View, behavior: HwBottomSheetBehavior) {
        dependencyView = dependency
    }

    /**
     * Adds the shift to the bottom margin, then updateMarginWithVerticalShift subtracts it again,
     * so on success only the top moves. Example: bottom 100 and shift 30 give 130, then back to
     * 100.
     */
    fun shiftChildMargin(layoutShift: Int, child: View) {
        val parentLayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        parentLayoutParams.bottomMargin += layoutShift
        safeMargin += layoutShift
        updateMarginWithVerticalShift(layoutShift, child)
    }

    /**
     * A positive shift moves the mask down, so the top grows and the bottom shrinks; a negative
     * shift moves it up.
     */
    fun updateMarginWithVerticalShift(layoutShift: Int, child: View) {
        val parentLayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        marginListener?.invoke(parentLayoutParams.bottomMargin, true)
        var nextTop = parentLayoutParams.topMargin + layoutShift
        var nextBottom = parentLayoutParams.bottomMargin - layoutShift
        Logger.logInfo(TAG, "updateMarginWithVerticalShift: next: $nextTop, $nextBottom, $layoutShift")
        val maxBound = bottomSheetHeight - minMarginBelowTitle
        // Caps the bottom margin at the sheet height minus the below-title gap and adds the excess
        // to the top. Example: maxBound 50, nextBottom 70 and nextTop -70 give delta 20, so bottom
        // becomes 50 and top becomes -50.
        if (bottomSheetHeight > 0 && nextBottom > maxBound) {
            val delta = nextBottom - maxBound
            nextBottom -= delta
            nextTop += delta
            Logger.logInfo(TAG, "updateMarginWithVerticalShift: update next: $nextTop, $nextBottom, $delta")
        }
        // The top margin never becomes positive; in that case nothing is applied and the listener
        // gets no second call.
        if (nextTop > 0) {
            return
        }
        parentLayoutParams.topMargin = nextTop
        parentLayoutParams.bottomMargin = nextBottom
        marginListener?.invoke(nextBottom, true)
        child.layoutParams = parentLayoutParams
        // The fill image follows the mask's top edge and shows only while a positive bottom margin
        // leaves a gap below.
        fillView?.y = (screenHeight + nextTop - blankMaskSafeMargin).toFloat()
        if (nextBottom > 0) {
            fillView?.visibility = View.VISIBLE
        } else {
            fillView?.visibility = View.GONE
        }
    }

    fun updateSafeMarginEdge(newSafeMargin: Int, child: View) {
        Logger.logInfo(TAG, "updateSafeMarginEdge: $safeMargin -> $newSafeMargin, height = $bottomSheetHeight")
        safeMargin = newSafeMargin
        if (bottomSheetHeight <= 0) {
            return
        }
        val parentLayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        // Tallest sheet height that still keeps the title the minimum gap below the new safe
        // margin.
        val bottomSheetMaxBoundary = parentLayoutParams.bottomMargin + (parentHeight - newSafeMargin) - minMarginAboveTitle
        Logger.logInfo(TAG, "updateSafeMarginEdge: bottomSheetMaxBoundary = $bottomSheetMaxBoundary")
        val isLifting = canLifting?.invoke() ?: false
        // Only a sheet taller than that bound, with lifting allowed, moves the mask, and it moves
        // upward by the excess.
        if (bottomSheetMaxBoundary < bottomSheetHeight && isLifting) {
            updateMarginWithVerticalShift(bottomSheetMaxBoundary - bottomSheetHeight, child)
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only the view stored in dependencyView triggers onDependentViewChanged.
        return dependency == dependencyView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        parentHeight = parent.height
        // Sheet height is measured from the parent's bottom up to the dependency's top.
        val curBottomSheetHeight = parentHeight - dependency.top
        Logger.logInfo(TAG, "onDependentViewChanged: parentHeight = $parentHeight, safeMargin = $safeMargin, curBottomSheetHeight = $curBottomSheetHeight")
        val parentLayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        marginListener?.invoke(parentLayoutParams.bottomMargin, false)
        if (bottomSheetHeight <= 0) {
            bottomSheetHeight = curBottomSheetHeight
            return false
        }
        val bottomSheetShift = updateBottomSheetShift(curBottomSheetHeight)
            val (bottomSheetMinBoundary, bottomSheetMaxBoundary) = computeSafeMarginBounds(
                    parentLayoutParams.bottomMargin)
            val isLifting = canLifting?.invoke() ?: false
            // A growing sheet (negative shift) is ignored when lifting is off or when it is still
            // below bottomSheetMinBoundary. A shrinking sheet is ignored once it is above
            // bottomSheetMaxBoundary.
            if (bottomSheetShift < 0 && (curBottomSheetHeight < bottomSheetMinBoundary || !isLifting)) {
                return false
            }
            if (bottomSheetShift > 0 && curBottomSheetHeight > bottomSheetMaxBoundary) {
                return false
            }
            // A shrinking sheet passes on its own shift. For a growing sheet the shift is the gap
            // to bottomSheetMinBoundary, which is zero or negative and so lifts the mask.
            val layoutShift = bottomSheetShift.takeIf { it > 0 } ?: (bottomSheetMinBoundary - curBottomSheetHeight)
            Logger.logInfo(TAG, "onDependentViewChanged: layoutShift = $layoutShift")
            updateMarginWithVerticalShift(layoutShift, child)
        return true
    }

    /**
     * Stores the new height and returns old minus new, so a positive value means the sheet got
     * shorter.
     */
    fun updateBottomSheetShift(curBottomSheetHeight: Int): Int {
        val bottomSheetShift = bottomSheetHeight - curBottomSheetHeight
        bottomSheetHeight = curBottomSheetHeight
        Logger.logInfo(TAG, "onDependentViewChanged: bottomSheetShift = $bottomSheetShift")
        return bottomSheetShift
    }

    /**
     * Returns the larger of the above-title limit and the below-title limit, then the below-title
     * limit itself, both offset by the mask's bottom margin.
     */
    private fun computeSafeMarginBounds(mask_bottomMargin: Int): List<Int> {
        val safeMarginToBottom = parentHeight - safeMargin
        val bottomSheetMinBoundary = mask_bottomMargin + minMarginBelowTitle
        val bottomSheetMaxBoundary = mask_bottomMargin + safeMarginToBottom - minMarginAboveTitle
        Logger.logInfo(TAG, "onDependentViewChanged: safeMarginToBottom = $safeMarginToBottom, minBound = $bottomSheetMinBoundary, maxBound = $bottomSheetMaxBoundary")
        return listOf(max(bottomSheetMaxBoundary, bottomSheetMinBoundary), bottomSheetMinBoundary)
    }
}
