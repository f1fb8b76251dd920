/*
 * View-side contract for a sheet: height and inset settings, expand, collapse, hide and show
 * transitions with animation hooks, text setters and a bound FooterHeightProvider.
 */
package app.ixbeto.sheet

/**
 * Sheet View Component
 *
 */
interface SheetView {
    /**
     * Get SheetHeightValue
     *
     */
    fun getSheetHeightValue(): Int

    /**
     * IsFullHeight
     *
     */
    fun isFullHeight(): Boolean

    /**
     * Min and max heights take nullable values, unlike peek height;
     * SheetControllerImpl.setSheetHeight sets min and peek to the same positive value.
     */
    fun setMinHeight(height: Int?)

    fun expandFully()

    /**
     * set DismissListener
     *
     */
    fun setOnDismissCallback(listener: (() -> Unit)?)

    /**
     *
     * @param peekHeight peekHeight
     *
     */
    fun setPeekHeight(peekHeight: Int)

    /**
     * Get PeekHeightValue
     *
     */
    fun getPeekHeight(): Int

    fun setMaxHeight(height: Int?)

    fun collapse()

    fun hide()

    fun setTopInset(dismissOffset: Int)

    fun show()

    fun bindHeightProvider(provider: FooterHeightProvider)

    fun resetLayout()

    /**
     * Get footer height
     *
     */
    fun getFooterHeight(): Int

    fun refreshLayout()

    fun animateIn()

    fun animateOut()

    fun setTitle(title: String)

    fun setSubtitle(desc: String)
}
