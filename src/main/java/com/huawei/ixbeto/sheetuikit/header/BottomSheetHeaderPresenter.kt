/*
 * Forwards header height, hide and show requests to a ResultObserver that Koin resolves lazily
 * from the scope, passing the activity and scope as parameters.
 */
package com.huawei.ixbeto.sheetuikit.header

import android.app.Activity
import app.listener.ResultListener
import app.listener.ResultObserver
import app.ocr.selection.OcrSelection
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * 弹框header操作类
 */
class BottomSheetHeaderPresenter(private val activity: Activity,
                                 private val scope: Scope) :
    ResultListener {
    /**
     * Resolved on first use. If the scope has no binding, this stays null, every call does nothing
     * and the height is 0.
     */
    private val headerView: ResultObserver? by lazy {
        scope.getOrNull<ResultObserver> {
            parametersOf(activity, scope)
        }
    }

    override fun getHeaderHeight(): Int {
        return headerView?.getHeaderHeight() ?: 0
    }

    override fun hideHeader() {
        headerView?.hideHeader()
    }

    override fun showHeader(maskStatus: OcrSelection) {
        headerView?.showHeader(maskStatus)
    }
}
