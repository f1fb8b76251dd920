package app.ixbeto.sheet

/**
 * SheetHeightProvider implements this, reporting 0 for any height whose source is unset.
 */
interface FooterHeightProvider {
    /**
     * getHeaderHeight
     *
     * @return header
     */
    fun getHeaderHeight(): Int

    fun getContentHeight(): Int

    /**
     * setHeaderHeight
     *
     * @param height header
     */
    fun setHeaderHeight(height: Int)

    fun setContentHeight(height: Int)

    /**
     * setFooterHeight
     *
     * @param height footer
     */
    fun setFooterHeight(height: Int)

    fun getVisibleFooterHeight(): Int
}
