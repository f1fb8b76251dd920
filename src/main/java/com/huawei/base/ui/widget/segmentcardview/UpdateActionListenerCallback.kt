/*
 * Wraps a listener so that invoking it runs the old listener, if any, and then refreshes the
 * presenter.
 */
package com.huawei.base.ui.widget.segmentcardview

private class UpdateActionListenerCallback(
    private val oldListener: (() -> Unit)?,
    private val presenter: SegmentCardPresenter,
) : () -> Unit {
    override fun invoke() {
        oldListener?.invoke()
        presenter.refresh()
    }
}
