/*
 * Declares a bottom sheet's title and content views, peek height, dragging, show and dismiss, plus
 * nullable expand and contract listeners.
 */
package app.sheet.view

import android.view.View

interface BottomSheetView {
    fun getTitleBar(): View
    fun getContentView(): View
    fun resetLayout()
    fun setPeekHeight(peekHeight: Int)
    fun setDraggable(boolean: Boolean)
    fun show()
    fun dismiss()
    fun setExpanedListener(listener: (() -> Unit)?)
    fun setContractListener(listener: (() -> Unit)?)
}
