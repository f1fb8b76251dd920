/*
 * Forwards footer requests to a view resolved lazily from the Koin scope, and keeps the last
 * adapter given to updateFooterAdapter.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.app.Activity
import app.ocr.selection.OcrSelection
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class BottomSheetFooterPresenter(private val activity: Activity, private val scope: Scope) :
        BottomSheetFooterContract.Presenter, KoinComponent {

    /**
     * Starts as an empty adapter so getCurrentFooterAdapter has a value before any update.
     */
    private var currentFooterAdapter: FooterAdapter = EmptyFooterAdapter()

    private val footerView: BottomSheetFooterView? by lazy {
        // Resolved on first use with the activity and scope as parameters; if this yields null,
        // every view call becomes a no-op.
        scope.getOrNull<BottomSheetFooterView>(parameters = {
            parametersOf(activity, scope)
        })
    }

    override fun adaptViewWhenScreenChange() {
        footerView?.adaptViewWhenScreenChange()
    }

    override fun getVisibleFooterHeight(): Int {
        // Reports 0 when no view is available.
        return footerView?.getVisibleFooterHeight() ?: 0
    }

    override fun hideFooter() {
        footerView?.hideFooter()
    }

    override fun initFooter() {
        footerView?.initFooter()
    }

    override fun updateFooterAdapter(footerAdapter: FooterAdapter, maskStatus: OcrSelection) {
        currentFooterAdapter = footerAdapter
        footerView?.updateFooterContent(footerAdapter, maskStatus)
    }

    override fun getCurrentFooterAdapter() = currentFooterAdapter
}
