/*
 * CoordinatorLayout behavior that keeps a header view directly above a dependency view, copying
 * its x and width. After setDependency, each dependency change hides the header at or above the
 * full-state offset. Between the full and center offsets it fades the header in.
 * isNeedToHoldHeaderVisible on the sheet behavior skips the visibility and alpha steps, and
 * setForceHide forces the header to GONE.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.jvm.JvmStatic

class BottomSheetHeaderBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    companion object {
        @JvmStatic
        fun create(view: View): BottomSheetHeaderBehavior {
            // Throws IllegalArgumentException if the view is not a CoordinatorLayout child or has
            // another behavior type.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? BottomSheetHeaderBehavior
                    ?: throw IllegalArgumentException("The view is not contact with BottomSheetHeaderBehavior")
        }
    }

    private var dependencyView: View? = null
    private var bottomSheetBehavior: HwBottomSheetBehavior? = null
    /**
     * Applied after the computed visibility, so it wins whenever visibility is recalculated. It
     * does not apply while the header is being held visible.
     */
    private var isForceHide: Boolean = false

    private val headerHeight by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_header_height)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) = dependency == dependencyView

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View) = true.also {
        // Puts the header's bottom edge at the dependency's top.
        child.y = dependency.y - headerHeight
        child.x = dependency.x
        child.layoutParams = child.layoutParams.also {
            it.width = dependency.layoutParams.width
        }
        // 需要保持头部可见时，不做显隐与透明度调整
        if (bottomSheetBehavior?.isNeedToHoldHeaderVisible == true) {
            // Returning here leaves visibility and alpha as they were set on the last update.
            return@also
        }
        // With no sheet behavior, both full and center offsets become 0.
        val fullStateTopOffset : Int = bottomSheetBehavior?.let {
            it.fullStateTopOffset
        } ?: 0
        child.visibility = if (dependency.y <= fullStateTopOffset) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (isForceHide) {
            child.visibility = View.GONE
        }
        val centerStateTopOffset : Int = bottomSheetBehavior?.let {
            it.centerStateTopOffset
        } ?: 0
        // Example: full 100 and center 500 give offset 400, so dependency y 300 yields alpha
        // (300-100)/400 = 0.5. At or below center, or when offset is not positive, alpha is 1,
        // which also avoids dividing by zero.
        val offset = centerStateTopOffset - fullStateTopOffset
        child.alpha = if (dependency.y < centerStateTopOffset && offset > 0) {
            (dependency.y - fullStateTopOffset.toFloat()) / offset
        } else {
            1f
        }
    }

    /**
     * 设置依赖控件
     *
     * @param dependencyView 依赖控件
     * @param bottomSheetBehavior BottomSheetBehavior
     */
    fun setDependency(dependencyView: View, bottomSheetBehavior: HwBottomSheetBehavior) {
        this.dependencyView = dependencyView
        this.bottomSheetBehavior = bottomSheetBehavior
    }

    /**
     * 是否需要强制隐藏
     *
     * @param isForceHide 是否强制隐藏
     */
    fun setForceHide(isForceHide: Boolean) {
        this.isForceHide = isForceHide
    }
}
