/*
 * Implements FooterHeightProvider by delegating to collaborators attached through setters after
 * construction, each starting null. Getters return 0 when their collaborator is missing. The three
 * height setters pass the value, plus the selected tab index (0 without a selector), to the
 * content presenter, and do nothing when it is absent. Only the footer height getter and the
 * height setters reach the presenters.
 */
package app.ixbeto.sheet

import app.ixbeto.sheet.footer.FooterController
import app.listener.ResultListener
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentPresenter
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterPresenter
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter

class SheetHeightProvider : FooterHeightProvider {
    private var footerController: FooterController? = null
    private var contentPresenter: BottomSheetContentPresenter? = null
    private var footerPresenter: BottomSheetFooterPresenter? = null
    private var tabAdapter: ResultListener? = null
    private var tabSelector: TabSelectorPresenter? = null

    override fun getHeaderHeight(): Int {
        return tabAdapter?.getHeaderHeight() ?: 0
    }

    override fun getContentHeight(): Int {
        // Returns the footer controller's getState value as the content height, not a measured
        // size.
        return footerController?.getState() ?: 0
    }

    override fun setHeaderHeight(height: Int) {
        // The index is read at call time, so with tab 2 selected, setHeaderHeight(300) becomes
        // notifyFragmentScroll(300, 2).
        val selectedIndex = tabSelector?.getSelectedIndex() ?: 0
        contentPresenter?.notifyFragmentScroll(height, selectedIndex)
    }

    override fun setContentHeight(height: Int) {
        val selectedIndex = tabSelector?.getSelectedIndex() ?: 0
        contentPresenter?.applyPendingOffset(height, selectedIndex)
    }

    override fun setFooterHeight(height: Int) {
        val selectedIndex = tabSelector?.getSelectedIndex() ?: 0
        contentPresenter?.applyPendingFactor(height, selectedIndex)
    }

    override fun getVisibleFooterHeight(): Int {
        return footerPresenter?.getVisibleFooterHeight() ?: 0
    }

    fun setFooterController(footerController: FooterController?) {
        this.footerController = footerController
    }

    /**
     * Internal, unlike the other setters, so only code in the same module can attach this
     * presenter.
     */
    internal fun setContentPresenter(contentPresenter: BottomSheetContentPresenter?) {
        this.contentPresenter = contentPresenter
    }

    fun setFooterPresenter(footerPresenter: BottomSheetFooterPresenter?) {
        this.footerPresenter = footerPresenter
    }

    fun setTabAdapter(tabAdapter: ResultListener?) {
        this.tabAdapter = tabAdapter
    }

    fun setTabSelector(tabSelector: TabSelectorPresenter?) {
        this.tabSelector = tabSelector
    }
}
