/*
 * No-argument callback that calls the presenter's extraWorkAfterToBottom on each invocation.
 */
package com.huawei.ixbeto.sheetuikit

class ExtraWorkAfterToBottomAction(private val presenter: CoordinatorPresenter) : () -> Unit {
    override fun invoke() {
        presenter.extraWorkAfterToBottom()
    }
}
