/*
 * Back-press callback that, like the hide action, has the presenter set its close result code.
 */
package com.huawei.ixbeto.sheetuikit

class OnBackPressedAction(private val presenter: CoordinatorPresenter) : () -> Unit {
    override fun invoke() {
        presenter.setResultCodeWhenSheetClose()
    }
}
