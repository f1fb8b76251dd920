/*
 * Describes a screen that shows an original image and its translated result. It takes bitmaps for
 * both and can show, hide, reset and switch between them, and it reports each switch through a
 * listener.
 */
package com.huawei.scanner.translateview.view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.huawei.scanner.translateview.listener.TranslateResultSwitchListener

/**
 * 翻译结果 View
 */
interface TranslateView {
    /**
     * Gives callers direct access to the two image views behind the screen.
     */
    val originResultView: ImageView

    val translateResultView: ImageView

    fun setSwitchListener(listener: TranslateResultSwitchListener)

    fun setOnTouchListener(listener: View.OnTouchListener)

    fun show()

    fun hide()

    /**
     * 重置翻译结果View
     */
    fun resetTranslateView()

    /**
     * 重置翻译View放大倍数状态
     */
    fun resetTranslateScaleState()

    /**
     * 设置原图
     */
    fun setOriginBitmap(bitmap: Bitmap?)

    /**
     * 设置翻译结果图片
     */
    fun setTranslateBitmap(bitmap: Bitmap?)

    /**
     * 设置临时文字翻译结果图片
     */
    fun setTempBitmap(bitmap: Bitmap)

    /**
     * 是否可以拦截TouchEvent，控制透传
     */
    fun shouldInterceptTouchEvent(): Boolean
}
