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
    fun getBarState(): Int
    fun setArrowVisible(flag: Boolean)
    /**
     * Takes the same Int state that getBarState returns, plus a separate Boolean flag.
     */
    fun updateBarState(state: Int, flag: Boolean)
    fun collapse()
    fun isExpanded(): Boolean
}
