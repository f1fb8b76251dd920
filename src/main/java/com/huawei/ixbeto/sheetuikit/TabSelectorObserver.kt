package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter

/**
 * A title bar that shows the tab selector; CoordinatorView binds the presenter's selector to it.
 */
interface TabSelectorObserver {
    fun bind(tabSelector: TabSelectorPresenter?)
}
