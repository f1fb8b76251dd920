/*
 * Presenter contract that swaps sheet content, shows or hides it, stores a callback and resets.
 */
package app.ixbeto.sheet

interface SheetPresenter {
    fun setContent(content: SheetContent, isRefresh: Boolean)

    fun showPresenter()

    fun hidePresenter()

    fun setCallback(callback: (() -> Unit)?)

    fun reset()
}
