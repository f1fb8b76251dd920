/*
 * Turns sheet actions into tab selections and mask re-selection, resolving its collaborators from
 * the given scope; any it cannot resolve are null, and that action does nothing.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import app.ocr.selection.OcrSelection
import app.sheet.view.ItemProvider
import app.sheet.view.SheetActionHandler
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class TabChangeOperatorImpl(
    private val activity: Activity,
    private val scope: Scope
) : SheetActionHandler {

    /**
     * Resolved once at construction; without it both tab actions do nothing.
     */
    private val tabSelectorPresenter = scope.getOrNull<TabSelectorPresenter> { parametersOf(activity, scope) }
    private val tabSelectAdapter = scope.getOrNull<ItemProvider> { parametersOf(scope) }
    /**
     * Resolved only on the first mask selection, not at construction.
     */
    private val coordinatorPresenterLazy = lazy {
        scope.getOrNull<CoordinatorPresenter> { parametersOf(activity, scope) }
    }

    override fun onPrimaryAction() {
        // Selects the provider's last index; with no provider, tab 0.
        tabSelectorPresenter?.onTabSelected(tabSelectAdapter?.getLastIndex() ?: 0)
    }

    override fun onSecondaryAction() {
        tabSelectorPresenter?.onTabSelected(tabSelectAdapter?.getSelectedIndex() ?: 0)
    }

    override fun onMaskStatusSelected(maskStatus: OcrSelection) {
        coordinatorPresenter?.reSelectMask(maskStatus)
    }

    private val coordinatorPresenter: CoordinatorPresenter?
        get() = coordinatorPresenterLazy.value
}
