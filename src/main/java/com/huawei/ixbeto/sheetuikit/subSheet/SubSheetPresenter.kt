/*
 * Relays sheet state callbacks to an optional observer taken from the activity's Koin scope,
 * passing each event on unchanged.
 */
package com.huawei.ixbeto.sheetuikit.subSheet

import android.app.Activity
import app.ixbeto.sheet.SheetContent
import app.sheet.state.SheetStateListener
import app.sheet.state.SheetStateObserver
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class SubSheetPresenter(
    private val activity: Activity,
    private val activityScope: Scope
) : SheetStateListener {
    /**
     * Resolved once at construction; getOrNull gives null when nothing is bound, making every
     * callback below a no-op.
     */
    private val subSheetView: SheetStateObserver? = activityScope.getOrNull { parametersOf(activity, activityScope) }

    override fun onSheetStateChanged(
        creator: SheetContent,
        showToolBox: Boolean
    ) {
        subSheetView?.onSheetStateUpdated(creator, showToolBox)
    }

    override fun onSheetOpened() {
        subSheetView?.onSheetShown()
    }

    override fun onSheetClosed() {
        subSheetView?.onSheetHidden()
    }
}
