/*
 * Controls the action bar at the top of a bottom sheet. bind clears a container and loads action
 * views on a main-thread coroutine, then shows or hides the bar depending on whether any views
 * arrived and whether the tab selector is showing. A global-layout observer and activity lifecycle
 * callbacks recompute the bar's effective visibility. A change is passed on to the presenter only
 * when that presenter is a VisibilityListener. Because init reads sheetActionBar, the activity's
 * layout must already be inflated when this class is constructed.
 */
package com.huawei.ixbeto.sheetuikit.action

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import app.ixbeto.sheet.contract.SheetController
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.contract.SheetStateController
import app.ixbeto.sheet.contract.VisibilityListener
import app.ocr.selection.OcrSelection
import com.huawei.base.ui.observer.ViewTreeStateObserver
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class SheetContentActionView(private val activity: Activity, private val scope: Scope) : SheetStateController {
    /**
     * Koin's getOrNull yields null when no SheetController is registered in the scope, and then
     * visibility changes are never forwarded.
     */
    private val actionPresenter: SheetController? = scope.getOrNull(SheetController::class, null) { parametersOf(activity, scope) }
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var loadJob: Job? = null
    private val sheetActionBar: View by lazy { activity.findViewById(R.id.header_action_bar) }
    private val sheetActionListContainer: LinearLayout by lazy { activity.findViewById(R.id.sheet_action_list_container) }
    private val sheetActionHeight: Int by lazy { BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_action_height) }
    private val tabSelector: LinearLayout by lazy { activity.findViewById(R.id.tab_selector_expand) }

    /**
     * Set only by the lifecycle callbacks, so it stays false for activities that are not a
     * FragmentActivity.
     */
    private var paused = false

    /**
     * The bar counts as visible only when the bar itself is VISIBLE, its parent is VISIBLE and the
     * activity is not paused. For example, a VISIBLE bar inside a GONE parent gives false, and a
     * parent that is not a View also gives false, because the safe cast yields null.
     */
    private val shouldBeVisible: Boolean
        get() = sheetActionBar.visibility == View.VISIBLE && (sheetActionBar.parent as? View)?.visibility == View.VISIBLE && !paused

    // Forwards changes of the action bar's effective visibility to the presenter.
    private var visible = false
        set(value) {
            Logger.debug("SheetContentActionView", "onVisibleChanged, $field to $value")
            // The log line runs on every assignment, but the early return means the presenter only
            // hears real transitions.
            if (field == value) return
            field = value
            val controller = actionPresenter?.getPresenter()
            if (controller is VisibilityListener) {
                controller.onVisibleChanged(value)
            }
        }

    init {
        val observer = ViewTreeStateObserver(object : ViewTreeStateObserver.StateChangedListener {
            override fun onGlobalEnd() {
                // Recomputed after every layout pass, so visibility changes made anywhere in the
                // tree are picked up.
                visible = shouldBeVisible
            }
        })
        sheetActionBar.viewTreeObserver.addOnGlobalLayoutListener(observer)
        // Without a FragmentActivity there is no pause tracking, and the coroutine scope is never
        // cancelled.
        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    Logger.info("SheetContentActionView", "onPause")
                    paused = true
                    visible = false
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    Logger.info("SheetContentActionView", "onResume")
                    paused = false
                    visible = shouldBeVisible
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    coroutineScope.cancel()
                }
            })
        }
    }

    override fun show() {
        // Has no effect until bind has added at least one view.
        if (sheetActionListContainer.childCount > 0) {
            sheetActionBar.visibility = View.VISIBLE
        }
    }

    override fun hide() {
        sheetActionBar.visibility = View.GONE
    }

    override fun bind(sheetContentActionAdapter: SheetPresenter, maskStatus: OcrSelection) {
        // Cancelling the previous load stops an older bind from adding its views after this one
        // has cleared the container.
        loadJob?.cancel()
        sheetActionListContainer.removeAllViews()
        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The same params instance is shared by every child, giving each one the same end
            // margin.
            marginEnd = activity.resources.getDimension(R.dimen.ui_8_dp).toInt()
        }
        loadJob = coroutineScope.launch {
            val contentViews = sheetContentActionAdapter.getPageViews(maskStatus) ?: emptyList()
            // If this job was cancelled by a newer bind or by onDestroy while getPageViews ran,
            // the loaded views are discarded.
            if (!isActive) return@launch
            contentViews.forEach {
                sheetActionListContainer.addView(it, linearLayoutParams)
            }
            if (contentViews.isEmpty()) {
                Logger.info("SheetContentActionView","updateActionContent, contentViews isEmpty")
                sheetActionBar.visibility = View.GONE
            } else {
                Logger.info("SheetContentActionView", "updateActionContent, contentViews isNotEmpty")
                // While the tab selector is visible, a non-empty result leaves the bar's current
                // visibility unchanged.
                if (tabSelector.visibility != View.VISIBLE) {
                    Logger.info("SheetContentActionView", "updateActionContent, tabSelector is not visible")
                    sheetActionBar.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun isShow(): Boolean {
        // Checks only the bar's own visibility, unlike shouldBeVisible, which also checks the
        // parent and the paused flag.
        val isShowAction = sheetActionBar.visibility == View.VISIBLE
        Logger.info("SheetContentActionView", "isShowAction, isShowAction: $isShowAction")
        return isShowAction
    }

    /**
     * Always returns 0, whatever the bar's state.
     */
    override fun getState() = 0
}
