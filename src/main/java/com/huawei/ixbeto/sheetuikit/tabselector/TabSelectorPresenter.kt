/*
 * Coordinates a tab selector bottom sheet with a coordinator sheet and a mask controller, fetched
 * lazily from a Koin scope or injected. Tab changes come in through onTabSelected or
 * onMaskStatusChanged, which both call updateSelectView to set the peek height and
 * updateContentView to store selectedIndex, set the mask's max height and reset or refresh the
 * coordinator. A single timerJob holds the pending auto-collapse; collapse and expand go through
 * listener setters on the view that fire the registered callbacks. When header handling is
 * enabled, touches outside the selector cancel the timer and collapse at once.
 */
package com.huawei.ixbeto.sheetuikit.tabselector

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ixbeto.sheet.Marker
import app.ixbeto.sheet.SheetCallback
import app.ocr.selection.OcrSelection
import app.mask.report.SheetCallback as OnSelectorActionListener
import app.sheet.view.BottomSheetView
import app.sheet.view.ItemProvider
import app.source.ScanSourceMode
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.CoordinatorPresenter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Presenter of the tab selector view: tracks the selected tab and collapses the selector automatically.
 */
class TabSelectorPresenter(
    private val activity: FragmentActivity,
    private val scope: Scope
) : KoinComponent, Marker {
    companion object {
        /**
         * Used by updateContentView on first display when no tab item click has been recorded yet;
         * the normal delay below serves startTimer and content clicks.
         */
        private const val AUTO_HIDE_DELAY_FIRST_TIME = 3000L
        private const val AUTO_HIDE_DELAY_NORMAL = 5000L
        private const val TAB_SELECTOR_TAG = "TabSelectorPresenter"
    }

    /**
     * Resolved once on first access; getOrNull yields null when the scope has no definition, so
     * every use goes through safe calls.
     */
    private val tabSelectViewRef by lazy {
        scope.getOrNull<BottomSheetView>(null) { parametersOf(activity, scope) }
    }

    private val coordinatorPresenterRef by lazy {
        scope.getOrNull<CoordinatorPresenter>(null) { parametersOf(activity, scope) }
    }

    private val tabSelectAdapterRef by lazy {
        scope.getOrNull<ItemProvider>(null) {
            parametersOf(scope)
        }
    }

    private val selectorModelRef by inject<OnSelectorActionListener>()

    private val tabMaskControllerRef by inject<SheetCallback>()

    /**
     * Stored only through setSelectorExpanded; nothing here reads it back from the view.
     */
    private var selectorExpanded: Boolean = false

    /**
     * Counts as visible unless both alphas are exactly 0; without a view both alphas are null,
     * which is not 0f, so the result is true.
     */
    fun isSelectViewVisible(): Boolean {
        val titleBarAlpha = getTabSelectView()?.getTitleBar()?.alpha
        val contentAlpha = getTabSelectView()?.getContentView()?.alpha
        return titleBarAlpha != 0f || contentAlpha != 0f
    }

    /**
     * -1 means no tab has been chosen yet, and getSelectedIndex then falls back to the adapter's
     * first index. lastUpdatedIndex holds the last index passed to updateSelectView, whether in
     * range or not.
     */
    private var selectedIndex = -1
    private var lastUpdatedIndex = -1
    private var expandCallback: (() -> Unit)? = null
    private var collapseCallback: (() -> Unit)? = null
    /**
     * Cleared by initTabSelector(true) and never set back, which turns off the outside-touch
     * collapse in updateHeaderSelectorStatus.
     */
    private var headerSelectorEnabled = true
    /**
     * Pending delayed collapse; startTimer and content clicks replace it, while cancelTimer and
     * the immediate collapse paths cancel it.
     */
    private var timerJob: Job? = null

    fun isCurrentTabSelected(): Boolean {
        val adapter = getTabSelectAdapter()
        // Compares the adapter's own selection with this presenter's, including the fallback to
        // the first index when none is stored.
        return adapter != null && adapter.getSelectedIndex() == getSelectedIndex()
    }

    fun isTabItemClicked(): Boolean {
        // Read from preferences, so the flag written by isTouchInside outlives this presenter.
        return PreferenceUtil.readBoolean("is_tab_item_clicked", false)
    }

    fun updateHeaderSelectorStatus(event: MotionEvent) {
        // A touch on the visible content or title bar leaves the selector alone; any other touch
        // cancels the pending timer and collapses.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (!headerSelectorEnabled) {
                return@launch
            }
            val contentView = getTabSelectView()?.getContentView()
            val titleBarView = getTabSelectView()?.getTitleBar()
            val isTouchContent = isTouchInside(contentView, event)
            if (isTouchContent && contentView != null && contentView.visibility == View.VISIBLE) {
                return@launch
            }
            if (isTouchInside(titleBarView, event) && titleBarView != null && titleBarView.visibility == View.VISIBLE) {
                return@launch
            }
            timerJob?.cancel()
            collapseSelector()
        }
    }

    fun updateContentView(
        newIndex: Int,
        indexChanged: Boolean,
        isInitializePanel: Boolean
    ) {
        val newItemCount = getTabSelectAdapter()?.getCount() ?: 0
        // Acts only for an index within the adapter's count when it differs or the caller forces
        // it; with count 0 the range 0..-1 is empty. For example, count 3, selectedIndex 1,
        // newIndex 1 and indexChanged false skip the block.
        if (newIndex in 0..(newItemCount - 1)
            && (selectedIndex != newIndex || indexChanged)
        ) {
            selectedIndex = newIndex
            getTabMaskController().setMaxHeight(selectedIndex)
            val presenter = getCoordinatorPresenter()
            // On a user change, an expanded coordinator sheet is reset; on initialisation, or when
            // it is not expanded, it is only marked not expanded.
            if (presenter != null && presenter.isSheetExpanded() && !isInitializePanel) {
                presenter.resetSheet()
            } else {
                presenter?.setSheetExpanded(false)
            }
            // A user's tab change shows that tab's page for the mask's current selection.
            if (!isInitializePanel) {
                presenter?.requestRefresh(true)
            }
        }
        // Runs whether or not the index was accepted. Once a click has been recorded, or for a
        // user change, the collapse is immediate; otherwise it waits 3000 ms.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (isTabItemClicked() || !isInitializePanel) {
                timerJob?.cancel()
                collapseSelector()
            } else {
                timerJob?.cancel()
                delay(AUTO_HIDE_DELAY_FIRST_TIME)
                collapseSelector()
            }
        }
    }

    fun onMaskStatusChanged(maskBarStatus: OcrSelection) {
        // Both indices come from the adapter for the given selection, defaulting to 0 without an
        // adapter; newItemIndex sets the peek height while oldItemIndex goes to updateContentView,
        // forced through when the two differ.
        val oldItemIndex = getTabSelectAdapter()?.getVisibility(activity, maskBarStatus) ?: 0
        val newItemIndex = getTabSelectAdapter()?.getItemWidth(activity, maskBarStatus) ?: 0
        val toggled = oldItemIndex != newItemIndex
        updateSelectView(newItemIndex)
        updateContentView(oldItemIndex, toggled, true)
    }

    fun onTabSelected(index: Int) {
        // Mask expansion is turned off first, then the content update is forced when the index
        // differs from the one last passed to updateSelectView.
        getTabMaskController().setExpandable(false)
        val maskBarStatusChanged = index != lastUpdatedIndex
        updateSelectView(index)
        updateContentView(index, maskBarStatusChanged, false)
    }

    fun setSelectorExpanded(selectorExpanded: Boolean) {
        this.selectorExpanded = selectorExpanded
    }

    fun setCollapseCallback(callback: (() -> Unit)?) {
        collapseCallback = callback
    }

    fun setExpandCallback(callback: (() -> Unit)?) {
        expandCallback = callback
    }

    fun clearSelectViewState() {
        getTabSelectView()?.resetLayout()
    }

    fun startTimer() {
        timerJob?.cancel()
        // Replaces any pending collapse, so only the latest 5000 ms countdown fires.
        timerJob = activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(AUTO_HIDE_DELAY_NORMAL)
            collapseSelector()
        }
    }

    fun updateSelectView(index: Int) {
        Logger.info(TAB_SELECTOR_TAG, "updateSelectView: $index start")
        val newItemCount = getTabSelectAdapter()?.getCount() ?: 0
        lastUpdatedIndex = index
        // An out-of-range index, including -1 or any index when there is no adapter, resets the
        // layout instead of setting a peek height.
        if (index in 0..(newItemCount - 1)) {
            getTabSelectView()?.setPeekHeight(index)
        } else {
            getTabSelectView()?.resetLayout()
        }
        Logger.info(TAB_SELECTOR_TAG, "updateSelectView: $index end")
    }

    fun cancelTimer() {
        timerJob?.cancel()
    }

    fun collapseSelector() {
        // Hands the view's contract listener setter a block that calls the registered
        // collapseCallback, if any.
        getTabSelectView()?.setContractListener {
            collapseCallback?.invoke()
        }
    }

    fun expandSelector() {
        getTabSelectView()?.setExpanedListener {
            expandCallback?.invoke()
            // After expandCallback runs, the selection is reported on the IO dispatcher: the
            // intent's source_key extra, defaulting to NORMAL, is mapped to a source type and sent
            // with the current selected index.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val sourceMode = IntentExtraUtil.getStringExtra(
                    activity.intent,
                    "source_key",
                    "NORMAL"
                )
                val sourceType = ScanSourceMode.mapSourceType(sourceMode)
                selectorModelRef.onTextSelected(getSelectedIndex(), sourceType)
            }
        }
    }

    fun getCoordinatorPresenter(): CoordinatorPresenter? {
        return coordinatorPresenterRef
    }

    fun getTabMaskController(): SheetCallback {
        return tabMaskControllerRef
    }

    fun isSelectorExpanded(): Boolean {
        return selectorExpanded
    }

    fun getSelectedIndex(): Int {
        // Falls back to the adapter's first index, or 0 without an adapter, while no tab has been
        // chosen.
        return if (selectedIndex >= 0) selectedIndex else (getTabSelectAdapter()?.getFirstIndex() ?: 0)
    }

    fun getCurrentTitle(): String? {
        return getTabSelectAdapter()?.getItemDescription(getSelectedIndex())
    }

    fun getSelectorModel(): OnSelectorActionListener {
        return selectorModelRef
    }

    fun getTabSelectAdapter(): ItemProvider? {
        return tabSelectAdapterRef
    }

    fun getTabSelectView(): BottomSheetView? {
        return tabSelectViewRef
    }

    fun showSelectView() {
        getTabSelectView()?.show()
    }

    fun initTabSelector(smartExpand: Boolean) {
        // True makes the view draggable and disables the outside-touch collapse; false only sets
        // draggable off and leaves the header flag as it was.
        if (smartExpand) {
            headerSelectorEnabled = false
        }
        getTabSelectView()?.setDraggable(smartExpand)
        getTabSelectView()?.getContentView()?.setOnClickListener { onTabSelectViewClick(it) }
    }

    private fun onTabSelectViewClick(view: View?) {
        // A content click expands and restarts the 5000 ms auto-collapse, the same countdown as
        // startTimer.
        expandSelector()
        timerJob?.cancel()
        timerJob = activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(AUTO_HIDE_DELAY_NORMAL)
            collapseSelector()
        }
    }

    // A touch inside the view also records that a tab item has been clicked.
    private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        val posArray = IntArray(2)
        view?.getLocationOnScreen(posArray)
        val isInside = if (view == null) {
            false
        } else {
            // Inclusive on all four edges: a view at screen x 100 with width 50 accepts x from 100
            // to 150.
            val xPos = event.x.toInt()
            val yPos = event.y.toInt()
            val viewRange = posArray[0] <= xPos && xPos <= posArray[0] + view.width
                    && posArray[1] <= yPos && yPos <= posArray[1] + view.height
            if (viewRange) {
                PreferenceUtil.writeBoolean("is_tab_item_clicked", true)
            }
            viewRange
        }
        return isInside
    }
}
