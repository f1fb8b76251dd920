/*
 * CoordinatorLayout behavior that makes a footer view track a dependency view, copying its x and
 * width. setDependency must supply that view and its HwBottomSheetBehavior first, and
 * setSheetFooterHeight and setFooterStableListener set the pinning threshold and the callback. On
 * each dependency change, the footer either follows the dependency's top offset by the title
 * height or is pinned near bottomStateTopOffset, and the listener fires when it is pinned.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.jvm.JvmStatic

/**
 * 抽屉底部控件Behavior
 *
 */
class BottomSheetFooterBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    companion object {
        /**
         * 获取Behavior
         *
         * @param view 底部控件
         */
        @JvmStatic
        fun create(view: View): BottomSheetFooterBehavior {
            // Throws IllegalArgumentException if the view is not a CoordinatorLayout child or
            // carries a different behavior type.
            return (view.layoutParams as? CoordinatorLayout.LayoutParams)?.run {
                behavior as? BottomSheetFooterBehavior ?: throw IllegalArgumentException("The view is not contact with BottomSheetFooterBehavior")
            } ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
    }

    /**
     * Resolved from the application context on first use.
     */
    private val titleHeight by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_title_height)
    }

    private var dependencyView: View? = null
    private var bottomSheetBehavior: HwBottomSheetBehavior? = null
    /**
     * At 0 the pinning threshold equals bottomStateTopOffset itself.
     */
    private var sheetFooterHeight = 0
    private var footerStateListener: (() -> Unit)? = null

    /**
     * Until setDependency runs, dependencyView is null, so no view matches and this behavior never
     * repositions the child.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) = dependency == dependencyView

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View) = true.also {
        // With no bottom sheet behavior set, the offset falls back to 0.
        val bottomStateTopOffset : Int = bottomSheetBehavior?.let {
            it.bottomStateTopOffset
        } ?: 0

        // 若抽屉在中间或顶部，则footer会跟随抽屉顶部;在底部的时候footer才会固定展示在底部
        if (dependency.y > bottomStateTopOffset - sheetFooterHeight) {
            child.y = dependency.y + titleHeight
        } else {
            child.y = (bottomStateTopOffset - sheetFooterHeight + titleHeight).toFloat()
            footerStateListener?.invoke()
        }
        child.x = dependency.x

        // Reassigning layoutParams after changing the width makes the view request a new layout.
        child.layoutParams = child.layoutParams.also {
            it.width = dependency.layoutParams.width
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
     * 设置footer稳定时候的回调
     *
     * @param footerStateListener 回调
     */
    fun setFooterStableListener(footerStateListener: () -> Unit) {
        this.footerStateListener = footerStateListener
    }

    /**
     * 设置sheetFooter高度
     *
     * @param sheetFooterHeight sheetFooter高度
     */
    fun setSheetFooterHeight(sheetFooterHeight: Int) {
        this.sheetFooterHeight = sheetFooterHeight
    }
}
