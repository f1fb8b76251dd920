/*
 * Shows a sub bottom sheet holding content from a SheetContent, sized to the screen and shown and
 * hidden on five-second timers. A state update swaps the content view into the sheet container,
 * sets the container's width and horizontal offset, and measures the content on the next layout
 * pass to set the behavior's center state height. A delayed show sets state 4 and calls onShow,
 * then schedules a hide that sets state 6 and calls onHide. Each update that yields a content
 * view, and each onSheetShown call, cancels both pending jobs. onSheetHidden registers a callback
 * that tracks the parent height and keeps the full state top offset from going negative.
 */
package com.huawei.ixbeto.sheetuikit.subSheet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.ixbeto.sheet.SheetContent
import app.sheet.state.SheetStateObserver
import app.log.Logger
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SubSheetView(
    private val activity: Activity,
    private val activityScope: Scope
) : SheetStateObserver, KoinComponent {
    /**
     * Looked up on first access, which can be while the behavior below is fetched during
     * construction, since its parameters lambda reads this property.
     */
    private val subBottomSheet by lazy {
        activity.findViewById<ViewGroup>(R.id.sub_bottom_sheet)
    }
    private val subBottomSheetBehavior = activityScope.get<HwBottomSheetBehavior>(
        qualifier = named("SubSheetContract"),
        parameters = { parametersOf(subBottomSheet) }
    )
    /**
     * Pending delayed show and hide jobs, kept so that a later update or onSheetShown can cancel
     * them before they change the sheet state.
     */
    private var showJob: Job? = null
    private var hideJob: Job? = null
    private val subSheetBottomMargin by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.sub_sheet_bottom_margin)
    }
    /**
     * The content height plus 28dp, written by the layout listeners and read by
     * updateFullStateTopOffset; it stays 0 until the first measurement.
     */
    private var subSheetHeight = 0
    /**
     * Written only by the callback that onSheetHidden registers.
     */
    private var parentHeight = 0
    private val coroutineScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * If findContentView returns null, nothing changes, not even the pending jobs;
     * onSubSheetRefresh is handed to findContentView as its refresh callback.
     */
    override fun onSheetStateUpdated(creator: SheetContent, needDelay: Boolean) {
        coroutineScope.launch {
            creator.findContentView(this@SubSheetView::onSubSheetRefresh)?.let { contentView ->
                subBottomSheet.removeAllViews()
                subBottomSheet.addView(contentView)
                ScreenUtil.rasterizeDrawerFooter(subBottomSheet, activity, 0)

                subBottomSheet.layoutParams.apply {
                    // Starts from the screen width, widens by the content's side padding and narrows
                    // by 48dp. For example, with screen width 1080, padding 36 + 36 and 3px per dp:
                    // 1080 + 72 - 144 = 1008.
                    width = ScreenUtil.getScreenWidth(activity) +
                        (contentView.paddingLeft + contentView.paddingRight) -
                        4 * ScreenUtil.dp2Px(12f)
                    // Centers the sheet: a width of 1008 on a 1080 screen gives (1080 - 1008) / 2
                    // = 36, and a width wider than the screen gives a negative offset.
                    val xOffset = (ScreenUtil.getScreenWidth(activity) - width) / 2
                    subBottomSheet.x = xOffset.toFloat()
                }

                // Takes the content height from the first layout pass only.
                var isLayoutVerticalComplete = false
                // Declared lateinit so the listener can refer to itself when it unregisters.
                lateinit var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
                mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    if (!isLayoutVerticalComplete) {
                        isLayoutVerticalComplete = true
                        // Drops the bottom padding and adds 28dp; for example, height 600, padding
                        // 30 and 3px per dp give 600 - 30 + 84 = 654.
                        val newHeight = contentView.height - contentView.paddingBottom +
                            ScreenUtil.dp2Px(28f)
                        subSheetHeight = newHeight
                        subBottomSheetBehavior.setCenterStateHeight(newHeight)
                        subBottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
                    }
                }
                subBottomSheet.viewTreeObserver.addOnGlobalLayoutListener(
                    mOnGlobalLayoutListener
                )

                // Stops timers from earlier updates so an old show or hide cannot fire over the
                // new content.
                showJob?.cancel()
                hideJob?.cancel()
                // With needDelay, the show waits 5 s and the hide 5 s more; without it, state 4
                // and onShow happen at once and only the hide waits.
                if (needDelay) {
                    delayShowSubSheet(creator)
                } else {
                    subBottomSheetBehavior.setState(4)
                    creator.onShow()
                    delayHideSubSheet(creator)
                }
            }
        }
    }

    override fun onSheetShown() {
        showJob?.cancel()
        hideJob?.cancel()
        subBottomSheetBehavior.setState(6)
    }

    override fun onSheetHidden() {
        subBottomSheetBehavior.markIsSubBottomSheet()
        subBottomSheetBehavior.setBottomStateHeight(0)
        subBottomSheetBehavior.addBottomSheetCallback(
            object : HwBottomSheetBehavior.BottomSheetCallback {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.info("SubSheetView", "onStateChanged: newState=$newState")
                    // Refreshes parentHeight before recomputing the offset so the offset uses the
                    // current parent size.
                    parentHeight = subBottomSheetBehavior.parentHeight
                    updateFullStateTopOffset()
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float, newState: Int) {
                    Logger.info("SubSheetView", "onSlide")
                    parentHeight = subBottomSheetBehavior.parentHeight
                }
                override fun onParentHeightChanged(bottomSheet: View, newHeight: Int) {
                    Logger.info("SubSheetView", "onParentHeightChanged")
                    // Only stores the height; the top offset is recomputed on the next state
                    // change.
                    parentHeight = newHeight
                }
                override fun onStateChangedAfterDrag(newState: Int) {}
            }
        )
    }

    private fun delayHideSubSheet(creator: SheetContent) {
        hideJob = coroutineScope.launch {
            delay(5000L)
            subBottomSheetBehavior.setState(6)
            creator.onHide()
        }
    }

    private fun delayShowSubSheet(creator: SheetContent) {
        showJob = coroutineScope.launch {
            delay(5000L)
            // The hide is scheduled from inside this job, so cancelling showJob before it fires
            // also prevents the hide.
            subBottomSheetBehavior.setState(4)
            creator.onShow()
            delayHideSubSheet(creator)
        }
    }

    private fun onSubSheetRefresh(contentView: View) {
        // The width goes on the content view's own layout params rather than the container's, and
        // no x offset is set here.
        contentView.layoutParams.width = ScreenUtil.getScreenWidth(activity) +
            (contentView.paddingLeft + contentView.paddingRight) -
            4 * ScreenUtil.dp2Px(12f)

        // The guard keeps only the first layout pass, after which the listener removes itself.
        var isLayoutVerticalComplete = false
        lateinit var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
        mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (!isLayoutVerticalComplete) {
                isLayoutVerticalComplete = true
                val newHeight = contentView.height - contentView.paddingBottom +
                    ScreenUtil.dp2Px(28f)
                subSheetHeight = newHeight
                subBottomSheetBehavior.setCenterStateHeight(newHeight)
                subBottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
            }
        }
        subBottomSheet.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    private fun updateFullStateTopOffset() {
        val diff = parentHeight - subSheetHeight
        // Clamped at 0: a parent of 2000 and a sheet of 654 give 1346, and a sheet taller than its
        // parent gives 0.
        subBottomSheetBehavior.fullStateTopOffset = Math.max(0, diff)
    }
}
