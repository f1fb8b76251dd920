package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.log.Logger

/**
 * The floating bubble over the app where the text was copied: a labelled button in an overlay
 * window; a tap goes to its controller.
 */
class FloatView(private val context: Context, private val config: BubbleConfig) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val bubble = TextView(context).apply {
        setText(config.titleRes)
        setPadding(PADDING, PADDING, PADDING, PADDING)
        setBackgroundColor(BACKGROUND)
        setTextColor(TEXT_COLOR)
        setOnClickListener { controller?.onBubbleClick() }
    }
    private var controller: FloatController? = null
    private var clickHandler: BubbleClickHandler? = null
    private var packageName = ""
    private var shown = false

    fun bindController(controller: FloatController) {
        this.controller = controller
    }

    fun setVisible(visible: Boolean) {
        bubble.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setClickHandler(handler: BubbleClickHandler) {
        clickHandler = handler
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    fun getView(): View = bubble

    fun isShowing(): Boolean = shown

    fun show() {
        if (shown) {
            return
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        setVisible(true)
        windowManager.addView(bubble, params)
        shown = true
        Logger.info(TAG, "bubble shown over $packageName")
    }

    fun hide() {
        if (shown) {
            windowManager.removeView(bubble)
            shown = false
        }
    }

    fun performClickAction() {
        clickHandler?.onClick(context, packageName, "click")
    }

    private companion object {
        const val TAG = "FloatView"
        const val PADDING = 24
        const val BACKGROUND = 0xFF007DFF.toInt()
        const val TEXT_COLOR = 0xFFFFFFFF.toInt()
    }
}
