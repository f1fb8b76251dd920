/*
 * Suspends the mask manager's current fragment and does nothing when the presenter has no mask
 * manager.
 */
package com.huawei.ixbeto.sheetuikit

suspend fun setSheetToBottomState(presenter: CoordinatorPresenter) {
    presenter.customMaskManager?.suspendCurrentFragment()
}
