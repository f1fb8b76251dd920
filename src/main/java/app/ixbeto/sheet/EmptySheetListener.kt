package app.ixbeto.sheet

import android.view.View

/**
 * No-op implementation of [SheetContent].
 */
class EmptySheetListener : SheetContent {
    override fun onShow() { /* no-op placeholder */ }

    override fun onHide() { /* no-op placeholder */ }

    /**
     * Always false, so callers see this sheet as never showing.
     */
    override fun isShowing(): Boolean = false

    /**
     * Returns null and never calls block, so there is no content view.
     */
    override fun findContentView(block: ((View) -> Unit)?): View? {
        return null
    }
}
