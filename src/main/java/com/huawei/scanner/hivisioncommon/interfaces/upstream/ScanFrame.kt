/*
 * Controls the scan frame's visibility, AR animation and rect animation; getViewGlobalVisibleRect
 * writes into the caller's Rect rather than returning one.
 */
package com.huawei.scanner.hivisioncommon.interfaces.upstream

import android.graphics.Rect
import android.view.View

/**
 * 主界面控件
 */
interface ScanFrame {
    fun setViewVisibility(scale: Int)

    fun startArAnimation(scale: Boolean)

    fun stopArAnimation()

    fun startViewRectAnimationWithParent(scannedView: View, globalVisibleRect: Rect)

    fun getViewGlobalVisibleRect(rect: Rect)
}
