/*
 * No-argument callback that asks the presenter to set its sheet-close result code.
 */
package com.huawei.ixbeto.sheetuikit

class DefaultExtraWorkAfterHideAction(private val presenter: CoordinatorPresenter) : () -> Unit {
    override fun invoke() {
        presenter.setResultCodeWhenSheetClose()
    }
}
