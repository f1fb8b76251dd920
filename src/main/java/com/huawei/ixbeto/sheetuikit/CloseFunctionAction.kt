/*
 * Adapts a presenter method to a (String) -> Unit callback and passes each action string through
 * unchanged.
 */
package com.huawei.ixbeto.sheetuikit

class CloseFunctionAction(private val presenter: CoordinatorPresenter) : (String) -> Unit {
    override fun invoke(action: String) {
        presenter.closeFunctionForActionAdapter(action)
    }
}
