package app.sheet.titlebar

import android.view.View

interface BottomSheetTitleBar {
    /**
     * Each setter takes one listener.
     */
    fun setBottomSheetTitleBarOnTouchListener(descriptor: View.OnTouchListener)
    fun setArrowBarOnTouchListener(descriptor: View.OnTouchListener)
    fun setArrowViewOnClickListener(descriptor: View.OnClickListener)
    fun setCloseButtonOnClickListener(descriptor: View.OnClickListener)
    fun setTitleText(text: String)
    fun getTitleBarHeight(): Int
    fun getExpandState(): Int
    fun setArrowState(flag: Boolean)
    /**
     * Takes the same Int state that getExpandState returns, plus a separate Boolean flag.
     */
    fun setExpandState(state: Int, flag: Boolean)
    fun closeImmediately()
    fun isExpanded(): Boolean
}
