/*
 * Controls the action sheet by forwarding state, show and hide to a SheetStateController looked up
 * from the Koin scope, and does nothing when none is registered. bind stores the presenter and
 * binds it at once. It then waits on the IO dispatcher for click events from three routed
 * ClickableSheetProvider targets, and binds again on the main thread unless the sheet is showing
 * by then.
 */
package com.huawei.ixbeto.sheetuikit.action

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.ixbeto.sheet.contract.ClickableSheetProvider
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.SheetController
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.contract.SheetStateController
import app.ocr.selection.OcrSelection
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class SheetContentActionPresenter(
    private val activity: FragmentActivity,
    private val scope: Scope
) : SheetController, KoinComponent {
    private val actionRoutes = listOf(
        "/Musicrecognition/Actionitem",
        "/ScheduleCreation/ActionItem/CreateBuilder",
        "/Picturesextraction/ActionItem/CreateBuilder"
    )

    /**
     * Resolved once, with the activity and scope passed as parameters; a null result turns every
     * delegated call into a no-op and makes getState return 0.
     */
    private val actionView: SheetStateController? by lazy {
        scope.getOrNull { parametersOf(activity, scope) }
    }

    private var actionAdapter: SheetPresenter = EmptySheetPresenter()

    override fun getState(): Int {
        return actionView?.getState() ?: 0
    }

    override fun show() {
        actionView?.show()
    }

    override fun hide() {
        actionView?.hide()
    }

    override fun getPresenter(): SheetPresenter = actionAdapter

    override fun bind(sheetContentActionAdapter: SheetPresenter, maskStatus: OcrSelection) {
        Logger.logInfo("SheetContentActionPresenter", "updateActionAdapter")
        actionAdapter = sheetContentActionAdapter
        actionView?.bind(sheetContentActionAdapter, maskStatus)
        // The launch is tied to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed before the jobs finish.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            loadActionJobs().awaitAll()
            if (actionView?.isShow() == true) {
                Logger.logInfo("SheetContentActionPresenter", "updateActionAdapter, " +
                        "after UpdateShowAbleState isShowAction")
            } else {
                withContext(Dispatchers.Main) {
                    Logger.logInfo("SheetContentActionPresenter", "updateActionContent " +
                            "after UpdateShowAbleState")
                    actionView?.bind(sheetContentActionAdapter, maskStatus)
                }
            }
        }
    }

    /**
     * Routes that don't resolve to a ClickableSheetProvider, and providers whose getClickEvent
     * returns null, contribute no job; an empty list makes awaitAll return at once.
     */
    private fun loadActionJobs(): List<Deferred<Unit>> {
        return actionRoutes.mapNotNull {
            ARouter.getInstance().build(it)
                .navigation() as? ClickableSheetProvider
        }.mapNotNull { it.getClickEvent() }
    }
}
