package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.view.anim.RippleGridView
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import app.selection.state.ConfirmAction
import app.selection.state.CancelAction
import app.selection.state.DefaultSelectionInfo
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.dragdrop2.NlpMenuController
import app.immersive.drag.DraggableDataSelectionInfo
import app.immersive.menu.DraggableMenuDisplayType
import sheet.mode.config.DisplayConfigBuilder
import textselect.menu.MenuController2
import app.log.Logger
import app.common.core.image.geometry.isPointInPath
import app.common.core.util.getDimensionPixelSizeOf
import app.selection.event.ServiceInfo
import d.d.k.x0.fragment.model.EmptyItem
import app.source.ScanSourceMode
import java.util.concurrent.CountDownLatch
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    /**
     * ContentSelectionViewModel
     */
    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private var nlpMenu: NlpMenuController? = null

    private var newUserGuideController: NewUserGuideControllerRefactor? = null

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    private lateinit var rootView: View

    /**
     * label
     */
    private val labelViews = mutableListOf<LabelView>()

    private var contentHelper: MenuController2? = null

    private lateinit var imageFeatureProvider: SelectionAction

    private val stateHolder = DisplayConfigBuilder()

    private var collectJob: Job? = null

    private var countDownLatch: CountDownLatch? = null

    // While set, incoming selection updates are ignored.
    private var isSelectionUpdateBlocked: Boolean = false

    private var hasTouched = false

    private var newUserGuideShownTime = 0L

    private var firstLayout = false

    /**
     * Only the first SegmentedImageInfo is used. With none, the method returns without changing
     * any state.
     */
    private suspend fun showGreatestSegmentation() {
        val imageInfos = contentSelectionViewModel.getSegmentationResults().filterIsInstance<SegmentedImageInfo>()
        if (imageInfos.isEmpty()) {
            return
        }
        Logger.logInfo("ContentSelectionFragmentRefactor", "showGreatestSegmentation")
        val imageInfo = imageInfos.firstOrNull() ?: return
        // The segment is selected at the first contour point, or at the origin when the contour is
        // null. If selection fails, nothing is entered or shown.
        if (!contentSelectionViewModel.selectSegmentAt(imageInfo.maskInfo.contour?.get(0) ?: Point())) {
            return
        }
        enterSegmentationImmersive(listOf(imageInfo))
        // Effect and menu display only start after this action returns, back on the caller's
        // dispatcher.
        withContext(Dispatchers.Default) {
            showGreatestSegmentationAction(imageInfo)
        }
        showContourEffect(imageInfo.maskInfo)
        handleMenuDisplay(DraggableMenuDisplayType(imageInfo.maskInfo.minRect, imageInfo.urlAsUri))
    }

    private fun showImageSegmentationNewUserGuide() {
        val imageInfo = contentSelectionViewModel.getCurrentSegmentedImage()
        if (imageInfo?.maskInfo == null) {
            Logger.error("ContentSelectionFragmentRefactor",
                "invalid mask contour, will not show user guide")
            return
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // This runs in the view lifecycle scope, so the one-second wait and the checks after
            // it are dropped if the view is destroyed first.
            delay(1_000)

            // This is true when the preference is unset or false, meaning the dragging guide has
            // not been recorded as shown.
            val isDraggingNewUserGuideShown =
                !PreferenceUtil.readBoolean("is_dragging_new_user_guide_shown", false)
            val shouldShowDraggingNewUserGuide =
                isDraggingNewUserGuideShown &&
                    contentSelectionViewModel.getDraggableContent() != null

            val isSegmentationNewUserGuideShown =
                !PreferenceUtil.readBoolean("is_segmentation_new_user_guide_shown", false)
            // Either guide still pending is enough, but the dragging guide only counts when
            // draggable content exists.
            val shouldShowNewUserGuide =
                shouldShowDraggingNewUserGuide || isSegmentationNewUserGuideShown

            val sourceModeCheck = ScanSourceMode.getMode() == "NORMAL" ||
                ScanSourceMode.getMode() == "PHOTO"
            // The guide is suppressed while segmentation is already active.
            val notSegmantionCheck = !isSegmentationActive()

            if (!shouldShowNewUserGuide || !sourceModeCheck ||
                !notSegmantionCheck) {
                Logger.error("ContentSelectionFragmentRefactor", "invalid case, stop invoking dragging new user guide " +
                    "$shouldShowDraggingNewUserGuide " +
                    "$isSegmentationNewUserGuideShown " +
                    "$sourceModeCheck " +
                    "$notSegmantionCheck")
                return@launch
            }

            setPanelStable(true)
            serviceUpdateState.updateService(
                ServiceInfo(
                    ServiceType.DRAGGABLE_IMMERSIVE_NEW_USER_GUIDE, EmptyItem()
                )
            )
        }
    }

    private lateinit var contentSelectionImageViewLazy: Lazy<View>
    private lateinit var chipLayoutViewLazy: Lazy<View>
    private lateinit var dragImageLazy: Lazy<RelativeLayout>
    private lateinit var configLoadingLazy: Lazy<RippleGridView>
    private lateinit var bubbleLayout: Lazy<HwBubbleLayout>

    private val rippleGridView: RippleGridView
        get() = configLoadingLazy.value

    private val relativeLayoutContainer: RelativeLayout
        get() = dragImageLazy.value

    private val serviceUpdateState: ServiceUpdateState
        get() = serviceUpdateStateLazy.value

    private fun getBubbleLayout(): HwBubbleLayout {
        return bubbleLayout.value
    }

    private fun updateNewUserGuidePosition() {
        // This falls back to 0 when the activity, card, or layout params are missing, or the
        // params carry no margins.
        val guideTopMargin = activity?.findViewById<HwAdvancedCardView>(R.id.serviceContentContainer)?.layoutParams?.let {
            (it as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        } ?: 0
        val layoutNodeMargin = context?.let {
            getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
        } ?: 0
        val top = guideTopMargin + layoutNodeMargin
        // With the navigation bar shown, the bottom margin is the bar height plus 52dp; otherwise
        // it is 64dp.
        val safetyMargin = if (ScreenUtil.isNavigationBarShow()) {
            val virtualHeight = BaseAppUtil.getVirtualBarHeight(context)
            virtualHeight + ScreenUtil.dp2Px(52f)
        } else {
            ScreenUtil.dp2Px(64f)
        }
        newUserGuideController?.showNewUserGuide(newUserGuideView, top, safetyMargin)
    }

    private fun showDraggingNewUserGuide(bound: Rect, path: Path, onComplete: () -> Unit) {
        val topCardMarginTop = activity?.findViewById<HwAdvancedCardView>(R.id.serviceContentContainer)?.layoutParams?.let {
            (it as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        } ?: 0
        val topCardMarginBottom = context?.let {
            getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
        } ?: 0
        // Worked example: card top margin 200 and dimen 90 give 290, bound top 400 with height 500
        // gives 450, so 450 is used. If (centerX, 450) lies inside the path, bound.bottom - 50 =
        // 850 is tried, then bound.top 400.
        val topCardMarginForRect = max(topCardMarginTop + topCardMarginBottom, bound.top + bound.height() / 10)
        // Keep the bubble off the contour: try near the top, then near the bottom, else the rect top.
        val topForInset = topCardMarginForRect
            .takeIf { !isPointInPath(PointF(bound.exactCenterX(), it.toFloat()), path) }
            ?: (bound.bottom - bound.height() / 10)
        val top = topForInset
            .takeIf { !isPointInPath(PointF(bound.exactCenterX(), it.toFloat()), path) } ?: bound.top
        val safetyMargin = if (ScreenUtil.isNavigationBarShow()) {
            val virtualHeight = BaseAppUtil.getVirtualBarHeight(context)
            virtualHeight + ScreenUtil.dp2Px(52f)
        } else {
            ScreenUtil.dp2Px(64f)
        }
        draggingNewUserGuideController?.showNewUserGuideAtTop(caNewUserGuide, bound, top, safetyMargin, onComplete)

        // The timestamp is taken right after the show call.
        newUserGuideShownTime = System.currentTimeMillis()
        ImageSegmentationReporter().reportNewUserGuideShown(649)
    }

    private fun dispatchSelectionTouch(touchPointF: PointF) {
        // hasTouched is only set when a menu exists to show.
        nlpMenu?.let { menu ->
            hasTouched = true
            menu.showMenuAtLocation(touchPointF.x, touchPointF.y)
        }
    }

    private fun handleContentSelection(
        selectedData: SelectionInfo, selectionActionState: SelectionAction, matrix: Matrix
    ) {
        val actionExecuted = selectionActionState is ConfirmAction
        Logger.debug("ContentSelectionFragmentRefactor", "updateSelectedData, state is Executed: $actionExecuted")
        Logger.debug("ContentSelectionFragmentRefactor", "updateSelectedData, content: ${selectedData.isValid()}")
        // Updates are logged even while blocked, but nothing else runs.
        if (isSelectionUpdateBlocked) {
            return
        }
        // The second argument is false only while the current service is text selection
        // translation. An EmptyItem result is never pushed to the selection state.
        contentSelectionViewModel.createServiceItem(
            selectedData,
            ServiceType.TEXT_SELECTION_TRANSLATION != mainActivityViewModel.getCurrentService()?.serviceType
        ).let {
            if (it !is EmptyItem) {
                contentSelectionState.updateServiceItem(it)
            }
        }
        // A default selection hides and resets the drag image and leaves segmentation immersive.
        if (selectedData is DefaultSelectionInfo) {
            dragAndDropImageView.visibility = View.GONE
            dragAndDropImageView.resetImage()
            quitSegmentationImmersive()
        }

        // The pending collect job is cancelled on every unblocked update, before any draggable
        // handling.
        collectJob?.cancel()
        if (selectedData is DraggableDataSelectionInfo) {
            when (selectionActionState) {
                is CancelAction -> {
                    // A fresh latch with count 1 is created on each cancel. The ConfirmAction
                    // branch checks and awaits it on Dispatchers.Default, off the main thread,
                    // before creating the selection job.
                    countDownLatch = CountDownLatch(1)
                    rippleGridView.visibility = View.GONE
                    configLoadingView.visibility = View.GONE
                    guideLayout.visibility = View.GONE
                    lifecycleScope.launch(Dispatchers.Main) {
                        handleContentSelectionDraggable(selectedData, this@ContentSelectionFragmentRefactor)
                    }
                }
                is ConfirmAction -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (withContext(Dispatchers.Default) { checkCountDownZero(this@ContentSelectionFragmentRefactor) }) {
                            withContext(Dispatchers.Default) {
                                awaitCountDownZeroAction(this@ContentSelectionFragmentRefactor)
                            }
                            createSelectionJob(selectedData)
                        }
                        // This runs whether or not the latch check passed, so the drag flag is
                        // always cleared after a confirm.
                        setDragInProgress(false)
                    }
                }
            }
        }
        // The action state and matrix are applied for every unblocked update, not only draggable
        // ones.
        imageFeatureProvider = selectionActionState
        applySelectionMatrix(selectionActionState, matrix)
    }
}
