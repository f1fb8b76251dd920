package com.huawei.ixbeto.immersive.fragment

import android.graphics.PointF
import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.view.ContentSelectionImageView
import com.huawei.ixbeto.immersive.view.DragAndDropImageView
import com.huawei.ixbeto.immersive.view.anim.ConfigLoadingView
import com.huawei.ixbeto.immersive.view.anim.RippleGridView
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import com.huawei.ixbeto.sheetuikit.viewmodel.ContentSelectionState
import com.huawei.ixbeto.ui.MainActivityViewModelRefactor
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout

import app.selection.state.ConfirmAction
import app.selection.state.Selectable
import app.selection.state.SelectionAction
import app.dragdrop2.DragAndDropController
import app.dragdrop2.NlpMenuController
import sheet.mode.config.DisplayConfigBuilder
import textselect.menu.MenuController2
import app.selection.overlay.state.OverlayVisibility
import app.immersive.drag.DraggableDataSelectionInfo
import app.log.Logger
import app.magnifier.MagnifierProvider

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

import org.koin.core.component.KoinComponent

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    companion object {
        private const val TAG = "ContentSelectionFragmentRefactor"
        /**
         * This is in dp and is converted to pixels with dp2Px wherever it is used.
         */
        private const val MIN_BOTTOM_THRESHOLD_DP = 16f
    }

    private val mainActivityViewModel: MainActivityViewModelRefactor by activityViewModels()

    private var nlpMenu: NlpMenuController? = null
    private var pendingJob: Deferred<Unit>? = null

    internal var newUserGuideShownTime: Long = 0
    private var initialScaleApplied = false
    private var isImageReady = false
    private var isViewCreated = false
    private var isSegmentationRunning = false
    private var isDragging = false
    private var baseOffsetY = 0f

    private val pendingLabelMap: ConcurrentHashMap<String, Selectable> = ConcurrentHashMap()
    private val stateHolder = DisplayConfigBuilder()

    /** Bottom sheet height seen by the last top offset update. */
    private var lastBottomOffset = Int.MIN_VALUE

    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor
    private var imageFeatureProvider: SelectionAction = ConfirmAction

    private lateinit var rootView: View

    private val contentSelectionImageView: ContentSelectionImageView by lazy {
        rootView.findViewById<ContentSelectionImageView>(R.id.png_detail_image_view)
    }

    private val chipLayoutView: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.float_overlay_root)
    }

    private val selectionContentViewGroup: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.content_drag_image_holder)
    }

    private val labelViewContainer: RelativeLayout by lazy {
        rootView.findViewById<RelativeLayout>(R.id.content_new_user_guide_layout)
    }

    private val particleEffect: RippleGridView by lazy {
        rootView.findViewById<RippleGridView>(R.id.loading_holder)
    }

    private val circlingLightEffect: ConfigLoadingView by lazy {
        rootView.findViewById<ConfigLoadingView>(2131362022)
    }

    private val newUserGuideView: HwBubbleLayout by lazy {
        rootView.findViewById<HwBubbleLayout>(R.id.content_bubble_layout)
    }

    private val segmentationNewUserGuide: HwBubbleLayout by lazy {
        rootView.findViewById<HwBubbleLayout>(R.id.intent_tip_holder)
    }

    private val caNewUserGuide: HwBubbleLayout by lazy {
        rootView.findViewById<HwBubbleLayout>(R.id.dragging_new_user_guide_holder)
    }

    private var newUserGuideController: NewUserGuideControllerRefactor? = null

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    private val labelViews: MutableList<LabelView> = mutableListOf()

    private val contentSelectionState: ContentSelectionState by activityViewModels()

    private val serviceUpdateViewModel: ServiceUpdateState by activityViewModels()

    private lateinit var drawingStrategyConfig: OverlayVisibility

    private var textSelectMenuController: MenuController2? = null

    private var collectJob: Job? = null

    var countDownLatch: CountDownLatch? = null

    internal var bottomOffset = 0f

    private val drawerStateViewModel: DrawerState by activityViewModels()

    private val magnifier: MagnifierControllerRefactor? by lazy {
        // The magnifier is bounded by the full real screen. If the provider returns null,
        // magnifier stays null.
        MagnifierProvider().createMagnifier(selectionContentViewGroup, Rect(0, 0, ScreenUtil.getScreenWidth(context), ScreenUtil.getRealScreenHeightPixels(context)))?.run {
            MagnifierControllerRefactor(this)
        }
    }

    private val dragAndDropImageView by lazy {
        rootView.findViewById<DragAndDropImageView>(R.id.drag_and_drop_view)
    }

    /**
     * Lazy, so requireContext runs on first use and throws if the fragment is not attached at that
     * time.
     */
    private val imageSegmentationMenuController: DragAndDropController by lazy { DragAndDropController(requireContext(), ImageSegmentationActionModeCallback(this)) }

    /** Applies the confirm action to the dragged selection once the drag has ended. */
    private fun onDragEvent(selectionInfo: DraggableDataSelectionInfo, event: DragEvent): Boolean {
        // Only the end of a drag commits the selection. True is returned for every action, which
        // keeps the listener receiving the rest of the drag's events.
        if (event.action == DragEvent.ACTION_DRAG_ENDED) {
            // The matrix is read when the drag ends, so the action uses the image's transform at
            // that moment.
            val imageMatrix = contentSelectionImageView.imageMatrix
            performSelectionAction(selectionInfo, ConfirmAction, imageMatrix)
        }
        return true
    }

    private fun onShortcutServiceTopHeightChanged(it: Int) {
        Logger.info(TAG, "shortcutServiceTopHeightObservable enter, it: $it")
        // When a reset is not allowed, neither the bound checker nor the view model is updated.
        if (!serviceUpdateViewModel.shouldResetMinMarginTop()) {
            Logger.info(TAG, "shortcutServiceTopHeightObservable, should not reset minMarginTop now")
            return
        }
        // The extra distance is the shortcut height plus a 16dp margin. For example, 200px plus
        // dp2Px(16) = 48px at density 3 gives 248px.
        contentSelectionImageView.boundChecker.setExtraDistance(it + ScreenUtil.dp2Px(MIN_BOTTOM_THRESHOLD_DP))
        contentSelectionViewModel.updateShortcutServiceTopHeight(it)
    }

    private fun onInnerCurrentTopOffsetChanged(it: Int) {
        Logger.debug(TAG, "innerCurrentTopOffsetObservable enter, it: $it")
        val realScreenHeightPixels = ScreenUtil.getRealScreenHeightPixels(context)
        val bottomSheetHeight = realScreenHeightPixels - it
        // Negative heights or offsets are ignored and do not update lastBottomOffset.
        if (bottomSheetHeight >= 0 && it >= 0) {
            // The distance is recalculated only while the sheet shrinks. Because lastBottomOffset
            // starts at Int.MIN_VALUE, the first valid update can never pass this check and only
            // records the height.
            if (bottomSheetHeight < lastBottomOffset && isContentOffscreen() &&
                bottomSheetHeight < baseOffsetY - ScreenUtil.dp2Px(MIN_BOTTOM_THRESHOLD_DP)) {
                contentSelectionImageView.boundChecker.setExtraDistance(calculateExtraDistance(bottomSheetHeight))
                // A zero-length move, made after the new extra distance is set.
                contentSelectionImageView.moveBy(PointF())
            }
            // This is stored so the next update can tell whether the sheet shrank.
            lastBottomOffset = bottomSheetHeight
        }
    }

    private fun onDrawerStateChanged(it: Int?) {
        Logger.info(TAG, "drawerStateObservable enter, it: $it")
        // A missing offset counts as 0, making the sheet height the full real screen height.
        val innerCurrentTopOffset = drawerStateViewModel.innerCurrentTopOffsetObservable.value ?: 0
        val bottomSheetHeight = ScreenUtil.getRealScreenHeightPixels(context) - innerCurrentTopOffset
        // States 1 and 2 are treated as an unstable panel and disable default touch handling. Any
        // other value, including null, enables it again.
        if (it != 2 && it != 1) {
            // This is enabled before the height check, so touch comes back even when the height is
            // invalid.
            contentSelectionImageView.setDefaultTouchEventHandlerEnable(true)
            if (bottomSheetHeight >= 0 && innerCurrentTopOffset >= 0) {
                // When the panel is below the bitmap, the same shortcut-based distance as
                // onShortcutServiceTopHeightChanged is used.
                if (isPanelBelowOriginBitmap(bottomSheetHeight)) {
                    Logger.info(TAG, "drawerStateObservable, reset extraDistance")
                    // A missing shortcut height counts as 0, which leaves only the 16dp margin.
                    val shortcutServiceTopHeight = mainActivityViewModel.shortcutServiceTopHeightObservable.value ?: 0
                    contentSelectionImageView.boundChecker.setExtraDistance(shortcutServiceTopHeight + ScreenUtil.dp2Px(MIN_BOTTOM_THRESHOLD_DP))
                    return
                }
                Logger.info(TAG, "drawerStateObservable, set new extraDistance")
                contentSelectionImageView.boundChecker.setExtraDistance(calculateExtraDistance(bottomSheetHeight))
                return
            }
            Logger.info(TAG, "drawerStateObservable, bottomSheetHeight invalid")
            return
        }
        Logger.info(TAG, "drawerStateObservable, panel is not stable")
        contentSelectionImageView.setDefaultTouchEventHandlerEnable(false)
    }

}
