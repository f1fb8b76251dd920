/*
 * Implements SheetController by forwarding show, dismiss, reset and content calls to a
 * SheetPresenter, and height calls to an optional SheetView. Hide and collapse drive a tab
 * selector and a footer controller instead. Those, plus the tab adapter, are attached through
 * setters after construction and start null. Until a setter runs, calls that depend on that
 * reference do nothing or fall back to 0 or null.
 */
package app.ixbeto.sheet

import app.ixbeto.sheet.footer.FooterController
import app.listener.ResultListener
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter

class SheetControllerImpl(
    private val presenter: SheetPresenter,
    private val sheetRef: SheetView?,
) : SheetController {
    private var footerControllerRef: FooterController? = null
    private var tabAdapterRef: ResultListener? = null
    private var tabSelectorRef: TabSelectorPresenter? = null

    override fun getSheetHeight(): Int {
        return sheetRef?.getSheetHeightValue() ?: getContentOffset()
    }

    /**
     * Peek height minus tab header height, each 0 when missing; peek 600 and header 120 give 480,
     * and with no view a 48 header gives -48.
     */
    fun getContentOffset(): Int {
        return (sheetRef?.getPeekHeight() ?: 0) - (tabAdapterRef?.getHeaderHeight() ?: 0)
    }

    override fun setSheetHeight(height: Int) {
        // Zero or negative heights change nothing; a positive value sets min and peek height to
        // the same number.
        if (height <= 0) {
            return
        }
        sheetRef?.setMinHeight(height)
        sheetRef?.setPeekHeight(height)
    }

    override fun expandSheet() {
        presenter.reset()
    }

    override fun isSheetExpanded(): Boolean? {
        // Negates the select view's visibility: visible gives false, hidden gives true, and no
        // selector gives null.
        return tabSelectorRef?.isSelectViewVisible()?.not().let { return it }
    }

    override fun getSubSheetHeight(): Int {
        return sheetRef?.getFooterHeight() ?: 0
    }

    override fun setSheetToHide(callback: (() -> Unit)?) {
        presenter.setCallback(callback)
    }

    override fun showSheet() {
        presenter.showPresenter()
    }

    override fun setSubSheetToShow(
        creator: SheetContent,
        animate: Boolean,
    ) {
        presenter.setContent(creator, animate)
    }

    /**
     * Clears the selector's view state and shows the footer; collapseSheet does the reverse.
     */
    override fun hideSheet() {
        tabSelectorRef?.clearSelectViewState()
        footerControllerRef?.show()
    }

    override fun collapseSheet() {
        tabSelectorRef?.showSelectView()
        footerControllerRef?.hide()
    }

    override fun dismissSheet() {
        presenter.hidePresenter()
    }

    fun setFooterControllerRef(footerControllerRef: FooterController?) {
        this.footerControllerRef = footerControllerRef
    }

    fun setTabAdapterRef(tabAdapterRef: ResultListener?) {
        this.tabAdapterRef = tabAdapterRef
    }

    fun setTabSelectorRef(tabSelectorRef: TabSelectorPresenter?) {
        this.tabSelectorRef = tabSelectorRef
    }
}
