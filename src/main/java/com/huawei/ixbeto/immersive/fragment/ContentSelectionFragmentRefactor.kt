/*
 * Shows a captured image in a selectable image view and layers text selection, QR code labels,
 * segmented-object dragging, floating menus, a magnifier and new-user guides on top of it.
 * onViewCreated builds a fragment-scoped view model from the activity's shared source, state and
 * config, wires the image view and controllers, then starts coroutines that collect the view model
 * and selection-state flows and observes drawer and shortcut heights so the image's bottom bound
 * stays clear of the bottom sheet. Selection results arrive in handleContentSelection, which
 * updates the service item, handles drag cancel and confirm, and ends in applySelectionMatrix,
 * where handleMenuDisplay picks the menu. drawingStrategyConfig is rebuilt on each selection-type
 * emission and decides which labels, menus, magnifier and guides may appear. Several paths read it
 * without an isInitialized check, so they rely on the selection-type collector having run first.
 */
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
import textselect.menu.TextSelectMenuController
import app.selection.overlay.state.OverlayVisibility
import app.immersive.drag.DraggableDataSelectionInfo
import app.log.Logger
import app.magnifier.MagnifierProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.util.ActivityLauncher
import ocr.result.ImageItem
import app.dragdrop2.OnDragEndListener
import base.kit.feature.sheet.event.ServiceUpdateEvent
import app.ixbeto.sheet.state.DisplayModeState
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.sheetuikit.data.MaskContour
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import app.selection.state.CancelAction
import app.selection.state.DefaultSelectionInfo
import app.selection.state.SelectionInfo
import app.immersive.menu.DraggableMenuDisplayType
import app.common.core.image.geometry.isPointInPath
import app.common.core.util.getDimensionPixelSizeOf
import app.selection.event.ServiceInfo
import d.d.k.x0.fragment.model.EmptyItem
import app.source.ScanSourceMode
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.graphics.drawable.BitmapDrawable
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.immersive.menu.DefaultMenuDisplayType
import app.immersive.menu.MagnifierDisplayData
import app.immersive.menu.MenuDisplayType
import app.immersive.menu.NlpMenuDisplayType
import app.immersive.menu.TextSelectMenuDisplayType
import app.textselect.UserSelectionNlpInfo
import android.graphics.Bitmap
import app.dragdrop2.DragAndDropTextBean
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import kotlinx.coroutines.async
import app.selection.overlay.KeywordOverlay
import app.info.ContentTimestamp
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import j.a.f3.f_2
import j.a.r0
import org.koin.core.Koin
import org.koin.core.component.get
import android.os.Bundle
import android.view.LayoutInflater
import text.highlight.HighlightTextSelectionLayer
import app.selection.overlay.mask.ContentDraggingOverlay
import app.selection.overlay.mask.TextMaskOverlay
import d.d.k.x0.fragment.model.BitmapItem
import app.ixbeto.sheet.state.ResultState
import app.ixbeto.sheet.state.SelectState
import com.huawei.ixbeto.immersive.view.drawings.ImageSelection
import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode
import com.huawei.scanner.common.R
import kotlinx.coroutines.flow.collect
import androidx.lifecycle.ViewModelProvider
import com.huawei.ixbeto.immersive.viewmodel.factory.ContentSelectionViewModelFactory
import org.koin.core.component.inject
import android.graphics.RectF
import textselect.menu.CopyOperation
import textselect.menu.CutOperation
import textselect.menu.SearchOperation
import textselect.menu.ShareOperation
import textselect.menu.TextSelectOperation
import textselect.menu.TranslateOperation
import app.modules.touch.sheet.event.updateContentSelection
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import android.util.Size

/**
 * Content selection fragment
 */
class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    /**
     * MIN_BOTTOM_THRESHOLD_DP is the margin added above the shortcut bar or bottom sheet when
     * bounding image movement, and DRAWING_OFFSET_DP is the slack used by
     * isPanelBelowOriginBitmap. The two preference keys record whether a text selection ended and
     * whether the segmentation guide was shown. PREF_FIRST_DOWNLOAD marks whether the next
     * segmentation timing report counts as a first model download.
     */
    companion object {
        private const val TAG = "ContentSelectionFragmentRefactor"
        private const val MIN_BOTTOM_THRESHOLD_DP = 16f
        const val HAS_TEXT_SELECTED_END = "hasTextSelectedEnd"
        const val SEGMENTATION_NEW_GUIDE_SHOWN = "is_segmentation_new_user_guide_shown"
        const val PREF_FIRST_DOWNLOAD = "img_seg_model_first_download"
        const val DRAWING_OFFSET_DP = 16f
        const val VIBRATION_DURATION_MS = 40L
    }

    /**
     * Activity-scoped, so it is shared with the host activity and sibling fragments. It supplies
     * the shortcut service top height, the currently selected service and the shared source, state
     * and config that feed the view model factory.
     */
    private val mainActivityViewModel: MainActivityViewModelRefactor by activityViewModels()

    /**
     * Rebuilt on every non-empty keywords emission in observeKeyWordsInfoFlow. While it is null
     * the NLP menu size getters return 0, and dispatchSelectionTouch and calculateNluMenuPoint do
     * nothing.
     */
    private var nlpMenu: NlpMenuController? = null
    /**
     * Awaited at the start of handleDraggableDataSelectionInfo, so drag handling waits for any
     * earlier pending work. A null value means no wait.
     */
    private var pendingJob: Deferred<Unit>? = null

    /**
     * Set when a dragging guide is shown and subtracted from the current time when the guide is
     * hidden, which gives the visible duration that is reported.
     */
    internal var newUserGuideShownTime: Long = 0
    private var initialScaleApplied = false
    private var isImageReady = false
    private var isViewCreated = false
    private var isSegmentationRunning = false
    private var isDragging = false
    /**
     * Pixels between the bottom of the transformed bitmap and the bottom of the real screen,
     * written by updateBottomOffset. For example, a screen height of 2400 with the image bottom
     * mapped to 1800 gives 600. It is compared against bottom sheet heights to decide how far the
     * image may move.
     */
    private var baseOffsetY = 0f

    private val pendingLabelMap: ConcurrentHashMap<String, Selectable> = ConcurrentHashMap()
    /**
     * Turns selection states into OverlayVisibility configs. It also holds the menu, mask and
     * cropped-item toggles that observeSelectionType sets before it builds a config.
     */
    private val stateHolder = DisplayConfigBuilder()

    /** Bottom sheet height seen by the last top offset update. */
    private var lastBottomOffset = Int.MIN_VALUE

    /**
     * Assigned first thing in onViewCreated through ContentSelectionViewModelFactory. Every
     * observer, callback and controller set up after that point reads it, so none of them may run
     * earlier.
     */
    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor
    /**
     * The last SelectionAction seen by handleContentSelection. It starts as ConfirmAction.
     * handleScaleChanged passes it back to applySelectionMatrix so that menus are recomputed for
     * the new zoom with the same action.
     */
    private var imageFeatureProvider: SelectionAction = ConfirmAction

    /**
     * Set in onCreateView. Every lazy view lookup below resolves against it, so none of them may
     * be read before the view is inflated.
     */
    private lateinit var rootView: View

    /**
     * Resolved on first access and then cached for the fragment's lifetime, like the other lazy
     * views below.
     */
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

    /**
     * Created in initController only when a context is available. Every use goes through ?. so a
     * missing controller means the guide is skipped.
     */
    private var newUserGuideController: NewUserGuideControllerRefactor? = null

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    /**
     * Holds the QR code labels made by addQrCodeLabel. Each label's tag carries its ImageItem,
     * which updateLabelPositions uses to place it. updateView shows or hides all of them together.
     */
    private val labelViews: MutableList<LabelView> = mutableListOf()

    private val contentSelectionState: ContentSelectionState by activityViewModels()

    private val serviceUpdateViewModel: ServiceUpdateState by activityViewModels()

    /**
     * Rebuilt from the current selection state by observeSelectionType and by the dragging-guide
     * observer. Its flags decide label, magnifier, toolbar, guide and zoom behaviour.
     */
    private lateinit var drawingStrategyConfig: OverlayVisibility

    private var textSelectMenuController: TextSelectMenuController? = null

    /**
     * Cancelled on every handleContentSelection call before that call reacts to a drag action.
     */
    private var collectJob: Job? = null

    /**
     * Replaced by a new single-count latch on each CancelAction drag.
     * handleDraggableDataSelectionInfo counts it down once the drag content is prepared, and the
     * ConfirmAction branch checks it before creating the selection job.
     */
    var countDownLatch: CountDownLatch? = null

    /**
     * Copied from baseOffsetY after the initial scale, used by toLocalY and reset to 0 in
     * onDestroy.
     */
    internal var bottomOffset = 0f

    private val drawerStateViewModel: DrawerState by activityViewModels()

    /**
     * Built once over a rect that covers the whole real screen and hosted in the drag holder
     * layout. If the provider returns null, this stays null and every magnifier call is skipped.
     */
    private val magnifier: MagnifierControllerRefactor? by lazy {
        MagnifierProvider().createMagnifier(selectionContentViewGroup, Rect(0, 0, ScreenUtil.getScreenWidth(context), ScreenUtil.getRealScreenHeightPixels(context)))?.run {
            MagnifierControllerRefactor(this)
        }
    }

    private val dragAndDropImageView by lazy {
        rootView.findViewById<DragAndDropImageView>(R.id.drag_and_drop_view)
    }

    /**
     * Uses requireContext on first access, so it must first be touched while the fragment is
     * attached. getStateHolder and enterSegmentationImmersive reach it through
     * imageSegmentationMenuControllerLazy.
     */
    private val imageSegmentationMenuController: DragAndDropController by lazy { DragAndDropController(requireContext(), ImageSegmentationActionModeCallback(this)) }

    /** Applies the confirm action to the dragged selection once the drag has ended. */
    private fun onDragEvent(selectionInfo: DraggableDataSelectionInfo, event: DragEvent): Boolean {
        // Only the drag-ended event confirms the selection. The image matrix is read at that
        // moment, so the confirm step uses the zoom in effect when the drag finished. Every event
        // returns true, which keeps this listener receiving the rest of the drag.
        if (event.action == DragEvent.ACTION_DRAG_ENDED) {
            val imageMatrix = contentSelectionImageView.imageMatrix
            performSelectionAction(selectionInfo, ConfirmAction, imageMatrix)
        }
        return true
    }

    private fun onShortcutServiceTopHeightChanged(it: Int) {
        Logger.info(TAG, "shortcutServiceTopHeightObservable enter, it: $it")
        // The view model decides whether the bound may be reset now. When it refuses, neither the
        // bound nor the stored height changes.
        if (!serviceUpdateViewModel.shouldResetMinMarginTop()) {
            Logger.info(TAG, "shortcutServiceTopHeightObservable, should not reset minMarginTop now")
            return
        }
        // The extra distance is the shortcut height plus 16 dp. For example, 300 px plus dp2Px(16)
        // = 48 at density 3 gives 348.
        contentSelectionImageView.boundChecker.setExtraDistance(it + ScreenUtil.dp2Px(MIN_BOTTOM_THRESHOLD_DP))
        contentSelectionViewModel.updateShortcutServiceTopHeight(it)
    }

    private fun onInnerCurrentTopOffsetChanged(it: Int) {
        Logger.debug(TAG, "innerCurrentTopOffsetObservable enter, it: $it")
        // Bottom sheet height is the real screen height minus its top offset. For example, 2400 −
        // 1600 = 800. Negative heights or offsets are ignored entirely.
        val realScreenHeightPixels = ScreenUtil.getRealScreenHeightPixels(context)
        val bottomSheetHeight = realScreenHeightPixels - it
        if (bottomSheetHeight >= 0 && it >= 0) {
            // The bound is tightened only when the sheet got shorter than at the last update, the
            // image is pushed up (see isContentOffscreen), and the sheet is below the image bottom
            // gap less 16 dp. The zero-length moveBy then makes the image view move again under
            // the new extra distance.
            if (bottomSheetHeight < lastBottomOffset && isContentOffscreen() &&
                bottomSheetHeight < baseOffsetY - ScreenUtil.dp2Px(MIN_BOTTOM_THRESHOLD_DP)) {
                contentSelectionImageView.boundChecker.setExtraDistance(calculateExtraDistance(bottomSheetHeight))
                contentSelectionImageView.moveBy(PointF())
            }
            // Recorded for every valid value, even without an adjustment, so the next shrink check
            // compares against the latest height.
            lastBottomOffset = bottomSheetHeight
        }
    }

    private fun onDrawerStateChanged(it: Int?) {
        Logger.info(TAG, "drawerStateObservable enter, it: $it")
        // A missing top offset counts as 0, so the sheet height becomes the full screen height.
        val innerCurrentTopOffset = drawerStateViewModel.innerCurrentTopOffsetObservable.value ?: 0
        val bottomSheetHeight = ScreenUtil.getRealScreenHeightPixels(context) - innerCurrentTopOffset
        // Drawer states 1 and 2 are treated as an unsettled panel, so image touch handling is
        // disabled until some other state arrives. Any other state, including null, re-enables
        // touch handling and recomputes the bound.
        if (it != 2 && it != 1) {
            contentSelectionImageView.setDefaultTouchEventHandlerEnable(true)
            if (bottomSheetHeight >= 0 && innerCurrentTopOffset >= 0) {
                // When the panel sits below the original bitmap, or has no height, the bound falls
                // back to the shortcut height plus 16 dp. Otherwise it is derived from the sheet
                // height.
                if (isPanelBelowOriginBitmap(bottomSheetHeight)) {
                    Logger.info(TAG, "drawerStateObservable, reset extraDistance")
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

    private var pendingDeferred: Deferred<Unit>? = null

    private var isLayoutReady: Boolean = false

    private var isGuideHandled: Boolean = false

    private var contentHelper: TextSelectMenuController? = null

    private val contentSelectionImageViewLazy = lazy { rootView.findViewById<ContentSelectionImageView>(R.id.image_content_view) }

    private val chipLayoutViewLazy = lazy { rootView.findViewById<RelativeLayout>(R.id.chipLayoutView) }

    private val dragImageLazy: Lazy<DragAndDropImageView> = lazy { dragAndDropImageView }

    private val guideLayout: RelativeLayout by lazy { labelViewContainer }

    private val configLoadingLazy = lazy { rootView.findViewById<ConfigLoadingView>(R.id.circling_light_effect) }

    private val guideBubbleLayout: Lazy<HwBubbleLayout> = lazy { newUserGuideView }

    private val magnifierController: MagnifierControllerRefactor? by lazy { magnifier }

    private val imageSegmentationMenuControllerLazy: Lazy<DragAndDropController> = lazy { imageSegmentationMenuController }

    /**
     * Builds service data from the clicked QR item and posts it as a CODE_SCAN update. Only after
     * that does it let the label run its own click handling.
     */
    private fun onCodeLabelClicked(imageItem: ImageItem, imageView: LabelView) {
        val serviceData = contentSelectionViewModel.createServiceData(imageItem)
        getServiceUpdateState().postUpdate(ServiceUpdateEvent(ServiceType.CODE_SCAN, serviceData))
        imageView.handleClick()
    }

    /**
     * updateLabel runs after the new params are assigned, so the label redraws against its new
     * position.
     */
    private fun applyLabelLayout(labelView: LabelView, layoutParams: RelativeLayout.LayoutParams) {
        labelView.layoutParams = layoutParams
        labelView.updateLabel()
    }

    /**
     * Returns the drag-and-drop controller and creates it on the first call.
     */
    fun getStateHolder(): DragAndDropController = imageSegmentationMenuControllerLazy.value

    /**
     * Runs on the main dispatcher. It first hides the dragging guide bubble and reports how long
     * it was shown. If the view model declines the CA guide, it refreshes the layout, marks the
     * segmentation guide as shown and stops. Otherwise it draws the selected mask as a dragging
     * mask, stops the loading effects and shows the mask dragging guide around the mask rect. When
     * that guide completes, the host activity is notified.
     */
    fun showCaNewUserGuideOrStop(contour: MaskContour) {
        lifecycleScope.launch(Dispatchers.Main) {
            val captureRect = contentSelectionViewModel.getContourPath(contour, null)
            draggingNewUserGuideController?.hideView(getBubbleLayout())
            ImageSegmentationReporter().reportNewUserGuideHide(
                648,
                System.currentTimeMillis() - newUserGuideShownTime,
                0
            )
            if (!contentSelectionViewModel.shouldShowCaNewUserGuide()) {
                refreshLayout()
                // Same key as SEGMENTATION_NEW_GUIDE_SHOWN, so showImageSegmentationNewUserGuide
                // will not offer the segmentation guide again.
                PreferenceUtil.writeBoolean("is_segmentation_new_user_guide_shown", true)
                return@launch
            }
            Logger.debug("ContentSelectionFragmentRefactor", "show ca new user guide")
            val selectedMask = contentSelectionViewModel.getCaImageInfo()
            if (selectedMask != null && captureRect != null) {
                // Both the mask and its capture path must exist. If either is missing, no guide is
                // shown and the loading effects keep running.
                getContentSelectionImageView().updateDraggingMask(listOf(selectedMask), captureRect)
                hideLoadingAndRipple()
                showMaskDraggingGuide(
                    selectedMask.rect?.toRect() ?: Rect(),
                    captureRect,
                    { notifyHostActivity() }
                )
            }
        }
    }

    fun getGuideLayout(): RelativeLayout = guideLayout

    /**
     * Hides the drag preview and the ripple, then runs the circling light along the contour path
     * mapped by the view model. The preview's scale animation is cancelled so it cannot reappear
     * mid-effect.
     */
    fun showContourEffect(contour: MaskContour) {
        Logger.logInfo("ContentSelectionFragmentRefactor", "showContourEffect")
        getDragAndDropImageView().visibility = View.GONE
        getDragAndDropImageView().cancelScaleAnimation()
        getRippleGridView().visibility = View.GONE
        getConfigLoadingView().visibility = View.VISIBLE
        Logger.logInfo("ContentSelectionFragmentRefactor", "trigger circling light effect")
        getConfigLoadingView().triggerCirclingLightEffect(contentSelectionViewModel.getContourPath(contour, null))
    }

    fun getMagnifierController(): MagnifierControllerRefactor? = magnifierController

    /**
     * Runs on the view lifecycle scope, so it is dropped if the view is destroyed. It clears the
     * selection, resets the service state, emits a default DisplayModeState and marks the panel as
     * not stable.
     */
    fun showDefaultPage() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            getContentSelectionImageView().clearSelectionState()
            resetServiceState()
            getContentSelectionState().emitContent(DisplayModeState())
            setPanelStable(false)
        }
    }

    fun getGuideBubbleLayoutField(): HwBubbleLayout = guideBubbleLayout.value

    fun showDraggableDataMenu(captureRect: Rect?, categoryUri: Uri?): Job {
        // The coroutine runs in a fresh CoroutineScope rather than the fragment's lifecycle scope,
        // so it is not cancelled with the fragment. The returned Job is the only handle for
        // cancelling it.
        return CoroutineScope(Dispatchers.Main).launch { showDraggableDataMenuAction(captureRect, categoryUri) }
    }

    /**
     * Returns the NLP menu height, or 0 without a menu. applySelectionMatrix passes it as the
     * height of the menu Size.
     */
    fun getSegmentationCount(): Int = nlpMenu?.getMenuHeight() ?: 0

    fun showDraggingNewUserGuide(selectRect: Rect?, onTouchBanAreaLost: () -> Unit) {
        // A null rect logs an error and shows nothing, and no show time is recorded.
        if (selectRect == null) {
            Logger.error("ContentSelectionFragmentRefactor", "showDraggingNewUserGuide failed, rect is invalid")
            return
        }
        // The top offset is the card's top margin plus the 36 dp dimension. A missing card or
        // context contributes 0.
        val defaultGuideTopMargin = activity?.findViewById<HwAdvancedCardView>(R.id.view_card)?.layoutParams
            ?.let { params -> params as? ViewGroup.MarginLayoutParams }?.topMargin ?: 0
        val extraGuideTopMargin = context?.let {
            ActivityLauncher.getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
        } ?: 0
        val topOffset = defaultGuideTopMargin + extraGuideTopMargin
        // With a navigation bar, the bottom offset is the virtual bar height plus 52 dp; otherwise
        // it is 64 dp. At density 3 with a 126 px bar, that is 282 px against 192 px.
        val bottomOffset = if (ScreenUtil.isNavigationBarShow()) {
            BaseAppUtil.getVirtualBarHeight(context) + ScreenUtil.dp2Px(52.0F)
        } else {
            ScreenUtil.dp2Px(64.0F)
        }
        draggingNewUserGuideController?.showNewUserGuide(
            getBubbleLayout(),
            selectRect,
            topOffset,
            bottomOffset,
            onTouchBanAreaLost
        )
        newUserGuideShownTime = System.currentTimeMillis()
        ImageSegmentationReporter().reportNewUserGuideShown(647)
    }

    /**
     * Returns the NLP menu width, or 0 without a menu. It is used as the width of the menu Size.
     */
    fun getSegmentationIndex(): Int = nlpMenu?.getMenuWidth() ?: 0

    fun notifyHostActivity() {
        (activity as? OnDragEndListener)?.onDragEnd()
    }

    // Builds the localized "x-th object" label for a zero-based index.
    fun formatXthObjectLabel(context: Context, index: Int): String {
        // The plural form is chosen with index + 1 and the same number is formatted into it, so
        // index 0 reads as object 1. Locale.ROOT keeps the digits unlocalised. Without resources
        // the format string is empty and so is the result.
        return String.format(
            Locale.ROOT,
            context.resources?.getQuantityString(com.huawei.scanner.common.R.plurals.object_xth_object, index + 1)
                .orEmpty(),
            index + 1
        )
    }
    // While set, incoming selection updates are ignored.
    private var isSelectionUpdateBlocked: Boolean = false

    /**
     * Set whenever an NLP menu or the text-selection menu is shown.
     */
    private var hasTouched = false

    /**
     * Set at the end of handleInitialScaleChanged. Until then, updateView and
     * quitSegmentationImmersive neither show labels nor position the guide.
     */
    private var firstLayout = false

    private suspend fun showGreatestSegmentation() {
        // Only SegmentedImageInfo entries count, and the first one is used. With no results the
        // method returns before any UI changes.
        val imageInfos = contentSelectionViewModel.getSegmentationResults().filterIsInstance<SegmentedImageInfo>()
        if (imageInfos.isEmpty()) {
            return
        }
        Logger.logInfo("ContentSelectionFragmentRefactor", "showGreatestSegmentation")
        val imageInfo = imageInfos.firstOrNull() ?: return
        // Selection is tried at the first contour point, or at the origin when there is no
        // contour. If the view model rejects it, nothing else happens.
        if (!contentSelectionViewModel.selectSegmentAt(imageInfo.maskInfo.contour?.get(0) ?: Point())) {
            return
        }
        // The immersive mode is entered before the background work runs, so the guides and menus
        // are already hidden. The contour effect and draggable menu follow once that work has
        // finished on Dispatchers.Default.
        enterSegmentationImmersive(listOf(imageInfo))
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
        // The checks run one second after the call, so they see the preferences and segmentation
        // state as they are at that time. Cancelling the view lifecycle cancels the whole attempt.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            delay(1_000)

            // True while the dragging guide preference has not been written (default false).
            // Together with existing draggable content, this permits the dragging guide.
            val isDraggingNewUserGuideShown =
                !PreferenceUtil.readBoolean("is_dragging_new_user_guide_shown", false)
            val shouldShowDraggingNewUserGuide =
                isDraggingNewUserGuideShown &&
                    contentSelectionViewModel.getDraggableContent() != null

            val isSegmentationNewUserGuideShown =
                !PreferenceUtil.readBoolean("is_segmentation_new_user_guide_shown", false)
            // The guide is offered if either the dragging guide is allowed or the segmentation
            // guide preference is still unwritten.
            val shouldShowNewUserGuide =
                shouldShowDraggingNewUserGuide || isSegmentationNewUserGuideShown

            // Only the NORMAL and PHOTO scan source modes qualify, and segmentation must not be
            // active. Any failed check logs all four values and stops.
            val sourceModeCheck = ScanSourceMode.getMode() == "NORMAL" ||
                ScanSourceMode.getMode() == "PHOTO"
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

            // The panel is marked stable before the guide service is posted, with an EmptyItem as
            // its payload.
            setPanelStable(true)
            serviceUpdateState.updateService(
                ServiceInfo(
                    ServiceType.DRAGGABLE_IMMERSIVE_NEW_USER_GUIDE, EmptyItem()
                )
            )
        }
    }

    private val bubbleLayout: Lazy<HwBubbleLayout> = lazy { segmentationNewUserGuide }

    private val rippleGridView: RippleGridView
        get() = particleEffect

    private val relativeLayoutContainer: RelativeLayout
        get() = dragImageLazy.value

    private val serviceUpdateState: ServiceUpdateState
        get() = serviceUpdateViewModel

    private fun getBubbleLayout(): HwBubbleLayout {
        return bubbleLayout.value
    }

    /**
     * Places the text guide bubble between a top offset and a bottom safety margin. The top offset
     * is the service card's top margin plus 36 dp. The bottom margin is the virtual bar height
     * plus 52 dp when a navigation bar shows, else 64 dp.
     */
    private fun updateNewUserGuidePosition() {
        val guideTopMargin = activity?.findViewById<HwAdvancedCardView>(R.id.serviceContentContainer)?.layoutParams?.let {
            (it as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        } ?: 0
        val layoutNodeMargin = context?.let {
            getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
        } ?: 0
        val top = guideTopMargin + layoutNodeMargin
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
        // Candidate top is the larger of the card offset and a point one tenth down the bound.
        // Example: bound top 400, height 1000, card offset 308 gives max(308, 500) = 500. If
        // (centerX, 500) lies inside the contour path, 1400 − 100 = 1300 is tried next.
        val topCardMarginForRect = max(topCardMarginTop + topCardMarginBottom, bound.top + bound.height() / 10)
        // Keep the bubble off the contour: try near the top, then near the bottom, else the rect top.
        val topForInset = topCardMarginForRect
            .takeIf { !isPointInPath(PointF(bound.exactCenterX(), it.toFloat()), path) }
            ?: (bound.bottom - bound.height() / 10)
        // If the lower candidate also falls inside the contour, the bound's own top is used
        // without another check.
        val top = topForInset
            .takeIf { !isPointInPath(PointF(bound.exactCenterX(), it.toFloat()), path) } ?: bound.top
        val safetyMargin = if (ScreenUtil.isNavigationBarShow()) {
            val virtualHeight = BaseAppUtil.getVirtualBarHeight(context)
            virtualHeight + ScreenUtil.dp2Px(52f)
        } else {
            ScreenUtil.dp2Px(64f)
        }
        draggingNewUserGuideController?.showNewUserGuideAtTop(caNewUserGuide, bound, top, safetyMargin, onComplete)

        // The shown time feeds the duration reported when showCaNewUserGuideOrStop hides the
        // guide.
        newUserGuideShownTime = System.currentTimeMillis()
        ImageSegmentationReporter().reportNewUserGuideShown(649)
    }

    private fun dispatchSelectionTouch(touchPointF: PointF) {
        // Without an NLP menu, the touch neither shows anything nor counts as touched.
        nlpMenu?.let { menu ->
            hasTouched = true
            menu.showMenuAtLocation(touchPointF.x, touchPointF.y)
        }
    }

    private fun handleContentSelection(
        selectedData: SelectionInfo, selectionActionState: SelectionAction, matrix: Matrix
    ) {
        // The action is logged before the blocked check, so blocked updates still appear in the
        // log.
        val actionExecuted = selectionActionState is ConfirmAction
        Logger.debug("ContentSelectionFragmentRefactor", "updateSelectedData, state is Executed: $actionExecuted")
        Logger.debug("ContentSelectionFragmentRefactor", "updateSelectedData, content: ${selectedData.isValid()}")
        if (isSelectionUpdateBlocked) {
            return
        }
        // The second argument is false only when the current service is text-selection
        // translation. An EmptyItem result leaves the selection state unchanged.
        contentSelectionViewModel.createServiceItem(
            selectedData,
            ServiceType.TEXT_SELECTION_TRANSLATION != mainActivityViewModel.getCurrentService()?.serviceType
        ).let {
            if (it !is EmptyItem) {
                contentSelectionState.updateServiceItem(it)
            }
        }
        // A default selection ends any drag preview and leaves segmentation immersive mode before
        // the drag branches below are considered.
        if (selectedData is DefaultSelectionInfo) {
            dragAndDropImageView.visibility = View.GONE
            dragAndDropImageView.resetImage()
            quitSegmentationImmersive()
        }

        collectJob?.cancel()
        if (selectedData is DraggableDataSelectionInfo) {
            when (selectionActionState) {
                is CancelAction -> {
                    // Cancel starts a new drag. The fresh latch marks preparation as under way,
                    // the effects and guide layout are hidden, and the drag content is prepared on
                    // the main dispatcher.
                    countDownLatch = CountDownLatch(1)
                    rippleGridView.visibility = View.GONE
                    getConfigLoadingView().visibility = View.GONE
                    guideLayout.visibility = View.GONE
                    lifecycleScope.launch(Dispatchers.Main) {
                        handleContentSelectionDraggable(selectedData, this@ContentSelectionFragmentRefactor)
                    }
                }
                is ConfirmAction -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The latch check and the wait both run on Dispatchers.Default, off the
                        // main thread. The selection job is created only when the check passes.
                        // The drag-in-progress flag is cleared either way.
                        if (withContext(Dispatchers.Default) { checkCountDownZero(this@ContentSelectionFragmentRefactor) }) {
                            withContext(Dispatchers.Default) {
                                awaitCountDownZeroAction(this@ContentSelectionFragmentRefactor)
                            }
                            createSelectionJob(selectedData)
                        }
                        setDragInProgress(false)
                    }
                }
            }
        }
        // The action is stored before the menus are recomputed, so later scale changes reuse it.
        imageFeatureProvider = selectionActionState
        applySelectionMatrix(selectionActionState, matrix)
    }
    private fun handleDraggableDataSelectionInfo(content: DraggableDataSelectionInfo): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            // Waits for pendingJob and stops the scale and ripple animations before reading the
            // bitmap. If the image view's drawable is not a BitmapDrawable, the bitmap is null.
            pendingJob?.await()
            dragAndDropImageView.cancelScaleAnimation()
            rippleGridView.cancelRippleEffect()
            isImageReady = true
            val imageBitmap = (contentSelectionImageView.drawable as? BitmapDrawable)?.bitmap
            val hasCandidate = content.dragAndDropData.any { it is DragAndDropSegmentationImageBean }
            // Data that contains a segmented object clears the candidate segments and marks the
            // segmentation guide as shown.
            if (hasCandidate) {
                applyCandidateSegments(emptyList())
                PreferenceUtil.writeBoolean(SEGMENTATION_NEW_GUIDE_SHOWN, true)
                // A forced drag only releases the latch. It skips segmentation and does not wait
                // for the drag to end.
                if (content.isForceDragging) {
                    countDownLatch?.countDown()
                } else {
                    attachContext(dragAndDropImageView.context.applicationContext)
                    // Segmentation runs in its own coroutine and is not awaited. The drag state
                    // update and the latch countdown follow immediately, and this coroutine then
                    // waits on IO for the drag to end.
                    lifecycleScope.launch(Dispatchers.Main) {
                        segmentDraggableBitmap(content, imageBitmap)
                    }
                    onDragStateChanged(content)
                    countDownLatch?.countDown()
                    withContext(Dispatchers.IO) {
                        awaitDragEnd()
                    }
                }
            } else {
                attachContext(dragAndDropImageView.context.applicationContext)
                processSegmentedBitmap(content, imageBitmap)
            }
            // Segmented drags keep the drag view's own matrix, while other drags take the view
            // model's drag matrix.
            val matrix = if ( hasCandidate ) dragAndDropImageView.imageMatrix else contentSelectionViewModel.getDragMatrix()
            applyMatrixToDragItem(content, matrix)
        }
    }

    private fun bindDragAndDropSelection(selectionInfo: DraggableDataSelectionInfo, renderMatrix: Matrix) {
        // The drag view is bound with the render matrix, and the image view then forwards drag
        // events for this selection. doAfterDrag removes that listener after a valid drop.
        contentSelectionViewModel.bindDragAndDropView(dragAndDropImageView, renderMatrix, selectionInfo)
        contentSelectionImageView.setOnDragListener { view, event ->
            onSelectionDragEvent(selectionInfo, view, event)
        }
    }

    private fun handleMenuDisplay(menuDisplayType: MenuDisplayType) {
        when (menuDisplayType) {
            is DefaultMenuDisplayType -> {
                Logger.debug(
                    TAG,
                    "handleMenuDisplay, menuDisplayType is DefaultMenuDisplayType, " +
                        "isNeedHideAllMenu: ${menuDisplayType.isNeedHideAllMenuFlag}"
                )
                // The default type hides menus only when its flag is set, and passes its delay on
                // to hideFloatingMenu.
                if (menuDisplayType.isNeedHideAllMenuFlag) {
                    hideFloatingMenu(menuDisplayType.hideMenuDelayTime)
                }
            }
            is TextSelectMenuDisplayType -> {
                Logger.debug(
                    TAG,
                    "handleMenuDisplay, menuDisplayType is TextSelectMenuDisplayType, " +
                        "isValid: ${menuDisplayType.isDisplayable}"
                )
                // Text selection hides the other menus and the magnifier first. It records that a
                // selection ended and refreshes the text guide.
                hideAllMenus()
                magnifierController?.hideMagnifier()
                if (PreferenceUtil.readBoolean(HAS_TEXT_SELECTED_END, false)) {
                    contentSelectionViewModel.setTextSelectedEnd(true)
                }
                newUserGuideController?.recordTextSelectedEnd()
                hasTouched = true
                newUserGuideController?.updateNewUserGuide(newUserGuideView)
                // The toolbar shows only when the type is displayable, positions exist and the
                // mask layer is visible. The first two position entries place it.
                if (menuDisplayType.isDisplayable && menuDisplayType.positionList != null &&
                    drawingStrategyConfig.maskVisible) {
                    contentHelper?.apply {
                        updatePosition(menuDisplayType.positionList[0], menuDisplayType.positionList[1])
                        showFloatingToolbar(contentSelectionImageView)
                    }
                }
            }
            is NlpMenuDisplayType -> {
                Logger.debug(
                    TAG, "handleMenuDisplay, menuDisplayType is NlpMenuDisplayType, " +
                        "isValid: ${menuDisplayType.isDisplayable}"
                )
                contentHelper?.hideFloatingToolbar()
                magnifierController?.hideMagnifier()
                val nluInfo = menuDisplayType.nluInfo
                // The menu point comes from calculateNluMenuPoint, which returns null without an
                // NLP menu. Only a displayable type with both an NLU info and a point stores them
                // and shows the menu.
                val menuPoint = nluInfo?.let { calculateNluMenuPoint(it) }
                if (menuDisplayType.isDisplayable && menuPoint != null && nluInfo != null) {
                    contentSelectionViewModel.setNluInfo(nluInfo)
                    contentSelectionViewModel.setMenuPoint(menuPoint)
                    dispatchSelectionTouch(menuPoint)
                }
            }
            is MagnifierDisplayData -> {
                Logger.debug(
                    TAG, "handleMenuDisplay, menuDisplayType is MagnifierDisplayData, " +
                        "isValid: ${menuDisplayType.isDisplayable}"
                )
                hideAllMenus()
                // The toolbar is hidden with a delay of -1 before the magnifier update. The
                // magnifier updates only when the highlight layer is visible.
                contentHelper?.hideFloatingToolbar(-1)
                if (menuDisplayType.isDisplayable && drawingStrategyConfig.highlightVisible) {
                    magnifierController?.updateMagnifier(menuDisplayType)
                }
            }
            is DraggableMenuDisplayType -> {
                Logger.debug(
                    TAG, "handleMenuDisplay, menuDisplayType is DraggableMenuDisplayType, " +
                        "isValid: ${menuDisplayType.isDisplayable}"
                )
                contentHelper?.hideFloatingToolbar()
                // The draggable menu needs a displayable type with a rect. The url may be null.
                if (menuDisplayType.isDisplayable && menuDisplayType.rect != null) {
                    showDraggableDataMenu(menuDisplayType.rect, menuDisplayType.url)
                }
            }
            else -> {
                Logger.error(TAG, "handleMenuDisplay, menuDisplayType invalid")
            }
        }
    }

    /**
     * Hides the loading effect and shows the ripple, centred on the view point of the contour's
     * min rect centre, or at the origin without a rect. It waits on IO for the ripple to finish,
     * then switches to the contour light, so the two effects run one after the other.
     */
    private suspend fun triggerCombinedAnimation(contour: MaskContour) {
        getConfigLoadingView().visibility = View.GONE
        rippleGridView.visibility = View.VISIBLE
        val minRect = contour.minRect
        val point = minRect?.let {
            contentSelectionViewModel.calculateCenterPoint(Point(it.centerX(), it.centerY()))
        } ?: PointF()
        val rippleShape = contentSelectionViewModel.createRipplePath(contour, null)
        rippleGridView.triggerRippleEffect(rippleShape, point)
        withContext(Dispatchers.IO) {
            rippleGridView.checkAnimationEnd()
        }

        showContourEffect(contour)
    }

    private fun resetSelectionState() {
        // Hides the NLP menu and replaces the stored NLP selection with a fresh instance, so a
        // later menu starts from an empty selection.
        nlpMenu?.hideMenu()
        contentSelectionViewModel.setSelectionNlpInfo(UserSelectionNlpInfo.create())
    }

    /**
     * Created in initController with a callback bound to this fragment. updateView and hideAllMenu
     * use it to reset or hide the text toolbar.
     */
    private var menuController: TextSelectMenuController? = null

    /**
     * 初始化内容图片选中view
     */
    private fun initContentSelectionImageView() {
        // The callbacks wrap this fragment. setViewModel needs contentSelectionViewModel, so
        // onViewCreated calls this only after the view model exists. The long-bitmap flag follows
        // whether a long screenshot is active.
        contentSelectionImageView.setOnScalingCallback(ScalingCallback(this))
        contentSelectionImageView.setOnInitialScaleEndCallback(InitialScaleEndCallback(this))
        contentSelectionImageView.setViewModel(contentSelectionViewModel)
        contentSelectionImageView.setLongBitmap(ScanSourceMode.isLongScreenshotActive())
        contentSelectionImageView.setContentSelectionCallback(ContentSelectionCallback(this))
    }

    /**
     * 更新选中的图形信息
     */
    private fun updateSegmentedImageDataAsync(
        selectionInfo: DraggableDataSelectionInfo,
    ): Deferred<Unit> {
        // Runs on IO inside lifecycleScope, so the work stops with the fragment. The caller can
        // await the returned Deferred.
        return lifecycleScope.async(Dispatchers.IO) {
            updateSegmentedImageData(selectionInfo = selectionInfo)
        }
    }

    private fun initController() {
        // Without a context, all three controllers stay null and every guide and toolbar call is
        // skipped.
        val context: Context = this.context ?: return
        menuController = TextSelectMenuController(menuOperationCallback = ControllerCallback(this))
        newUserGuideController = NewUserGuideControllerRefactor(context, contentSelectionViewModel)
        draggingNewUserGuideController = DraggingNewUserGuideController(context, contentSelectionViewModel)
    }

    private fun updateView() {
        Logger.logInfo("ContentSelectionFragmentRefactor", "updateView")
        // Labels reappear only when the image layer is visible and the first layout has happened,
        // with their positions recomputed first. Otherwise all labels disappear.
        if (drawingStrategyConfig.getImageVisible() && firstLayout) {
            updateLabelPositions(contentSelectionViewModel.getDisplayMatrix())
            labelViews.forEach {
                it.appear()
            }
        } else {
            labelViews.forEach {
                it.disappear()
            }
        }
        if (!drawingStrategyConfig.getHighlightVisible()) {
            magnifierController?.hideMagnifier()
        }
        if (!drawingStrategyConfig.getMaskVisible()) {
            menuController?.resetToolbar()
        }
        // The guide follows the content only when the line layer is visible after the first
        // layout. Otherwise it falls back to its default layout.
        if (drawingStrategyConfig.getLineVisible() && firstLayout) {
            updateNewUserGuidePosition()
        } else {
            newUserGuideController?.layoutGuideDefault(guideBubbleLayout)
        }
        // Whatever the config, the drag preview is hidden and the loading effects stop.
        dragAndDropImageView.visibility = View.GONE
        dragAndDropImageView.cancelScaleAnimation()
        hideLoadingAndRipple()
    }

    /**
     * 触发长按轮廓动效，同时长按用户弹出浮窗
     */
    private fun triggerContourEffect(segmentedImageData: List<DragAndDropSegmentationImageBean>) {
        // Clears the current selection, then shows the contour effect and the segmented image for
        // the first entry only. The draggable menu is anchored on that entry's min rect and url.
        Logger.logInfo("ContentSelectionFragmentRefactor", "triggerContourEffect")
        contentSelectionImageView.clearSelectionState()
        val minRect = segmentedImageData.firstOrNull()?.maskContour?.getMinRect()
        segmentedImageData.firstOrNull()?.let { imageData ->
            showContourEffect(imageData.maskContour)
            val segmentatedInfo = SegmentedImageInfo(imageData.maskContour)
            contentSelectionImageView.showSegmentedImages(listOf(segmentatedInfo))
        }
        handleMenuDisplay(DraggableMenuDisplayType(minRect, segmentedImageData[0].url))
    }

    /**
     * 隐藏所有浮窗。
     */
    private fun hideAllMenu(hideMenuDelayTime: Long? = null) {
        // Closes the NLP menu, the text toolbar (after the optional delay), the magnifier and the
        // state-holder menu, and stops the loading effects.
        Logger.logInfo("ContentSelectionFragmentRefactor", "hideAllMenu, hideMenuDelayTime: $hideMenuDelayTime")
        hideNlpMenu()
        menuController?.hideFloatingToolbar(hideMenuDelayTime)
        magnifierController?.hideMagnifier()
        hideMenuAndRipple()
    }

    /**
     * 触发拖拽动效。
     */
    private suspend fun triggerDragEffect(
        selectionInfo: DraggableDataSelectionInfo,
        updatedBitmap: Bitmap
    ) {
        // Builds the drag outline from the selection points and reads image colours on IO. Both
        // feed the dragging background.
        Logger.logInfo("ContentSelectionFragmentRefactor", "triggerDragEffect")
        val dragPath = WhiteBackgroundDrawer().createPath(selectionInfo.points)
        val colorList = withContext(Dispatchers.IO) {
            contentSelectionViewModel.getImageColors(selectionInfo.dragAndDropData)
        }
        val maxArea = selectionInfo.dragAndDropMaxAreaRect
        // Drags five screens tall or more fall back to a default background. For example, a 2400
        // px screen sets the limit at 12000, so a 13000 px area uses the default. The rect it
        // returns replaces the stored max area.
        val maxHeight = ScreenUtil.getScreenHeight(activity) * 5
        if (maxArea != null && maxArea.height() >= maxHeight) {
            Logger.logInfo("ContentSelectionFragmentRefactor", "over five screens height")
            val defaultBkgRect =
                dragAndDropImageView.setDefaultBackground(
                    updatedBitmap,
                    selectionInfo.eventPosition
                )
            selectionInfo.dragAndDropMaxAreaRect = defaultBkgRect
        } else {
            // Text entries in the drag data change how the background is built. The view then
            // takes the display matrix so that the preview lines up with the image.
            val containsText =
                selectionInfo.dragAndDropData.filter { it is DragAndDropTextBean }.isNotEmpty()
            val rect = dragAndDropImageView.buildDraggingBackground(
                updatedBitmap,
                dragPath,
                colorList,
                containsText
            )
            selectionInfo.dragAndDropMaxAreaRect = rect
            dragAndDropImageView.imageMatrix = contentSelectionViewModel.getDisplayMatrix()
        }
    }

    /**
     * 触发选中时的波纹动效。
     */
    private fun startSelectingEffect(selectionInfo: DraggableDataSelectionInfo) {
        // Only segmented-object entries start the ripple. Without them the method logs and
        // returns, and the loading view keeps its state.
        Logger.logInfo("ContentSelectionFragmentRefactor", "startSelectingEffect")
        val segmentedImageData = selectionInfo.dragAndDropData.filterIsInstance<DragAndDropSegmentationImageBean>()
        if (segmentedImageData.isEmpty()) {
            Logger.error("ContentSelectionFragmentRefactor", "invalid dragging data")
            return
        }
        getConfigLoadingView().visibility = View.GONE
        rippleGridView.visibility = View.VISIBLE
        val firstObjectData = segmentedImageData.firstOrNull()
        Logger.logInfo("ContentSelectionFragmentRefactor", "trigger ripple light effect")
        // The ripple path comes from the first object's contour and the touch position. Its centre
        // is the touch position converted to view coordinates.
        val rippleCentralPath = contentSelectionViewModel.createRipplePath(
            firstObjectData?.maskContour, PointF(selectionInfo.eventPosition)
        )
        val rippleCentralPoint = contentSelectionViewModel.convertToViewPoint(selectionInfo.eventPosition)
        rippleGridView.triggerRippleEffect(rippleCentralPath, rippleCentralPoint)
    }

    /**
     * 隐藏多选中NLP对象的菜单
     */
    private fun hideNlpMenu() {
        nlpMenu?.hideMenu()
    }

    private fun hideMenuAndRipple() {
        // Hides the state-holder menu, then stops the ripple and loading effects.
        stateHolder.hideMenu()
        hideLoadingAndRipple()
    }

    /**
     * 刷新新用户引导。
     */
    fun refreshNewUserGuide() {
        // Without a guide controller this does nothing.
        val controller = newUserGuideController ?: return
        controller.updateNewUserGuide(guideBubbleLayout)
    }

    /**
     * 触发缩小动效。
     */
    private suspend fun triggerZoomOutEffect(
        selectionInfo: DraggableDataSelectionInfo,
        updatedBitmap: Bitmap
    ) {
        // Builds a contour path from the first segmented object and a plain background from the
        // image colours. It shows the drag preview under the display matrix and scales it around
        // the touch point in view coordinates.
        Logger.logInfo("ContentSelectionFragmentRefactor", "triggerZoomOutEffect")
        val firstObjectData =
            selectionInfo.dragAndDropData.filterIsInstance<DragAndDropSegmentationImageBean>().firstOrNull()
        val paintSize = contentSelectionViewModel.createContourPath(firstObjectData?.maskContour)
        val colorList = withContext(Dispatchers.IO) {
            contentSelectionViewModel.getImageColors(selectionInfo.dragAndDropData)
        }
        // 创建纯色背景 dragging
        dragAndDropImageView.buildDraggingBackground(
            updatedBitmap,
            paintSize,
            colorList,
            showWhiteBkg = true
        )
        dragAndDropImageView.imageMatrix = contentSelectionViewModel.getDisplayMatrix()
        dragAndDropImageView.visibility = View.VISIBLE

        val centralPoint = contentSelectionViewModel.convertToViewPoint(selectionInfo.eventPosition)
        val cropMatrix = contentSelectionViewModel.getDisplayMatrix()
        dragAndDropImageView.startScaleAnimation(centralPoint, cropMatrix)
    }
    var dragInProgress = false

    var stateFlag = false

    fun calculateNluMenuPoint(info: OcrTextResult.NluInfo): PointF? {
        // The chip is shown before menuWidth and menuHeight are read, so the point is computed
        // from the menu's size with that chip in place. Without an NLP menu the result is null.
        return nlpMenu?.let {
            it.showChip(info, nlpMenuCallback())
            contentSelectionViewModel.calculateMenuPoint(info, it.menuWidth, it.menuHeight)
        }
    }

   /**
    * Maps config flags onto the image view. The text flag allows click-blank-to-unselect, the
    * shadow flag enables zoom, and the highlight flag allows the magnifier in both the view model
    * and the view.
    */
   fun applyDrawingStrategyConfig() {
        contentSelectionImageView.setIsNeedClickBlankUnselect(drawingStrategyConfig.textVisible)
        contentSelectionImageView.isZoomEnabled = drawingStrategyConfig.shadowVisible
        contentSelectionViewModel.setMagnifierNeedShow(drawingStrategyConfig.highlightVisible)
        contentSelectionImageView.setIsMagnifierNeedShowConfig(drawingStrategyConfig.highlightVisible)
        updateDrawingState()
    }

    fun performLongPressVibration(context: Context) {
        // Q-version devices use the named haptic effect. Others get a one-shot vibration of
        // VIBRATION_DURATION_MS, 40 ms.
        if (BaseAppUtil.isQVersion()) {
            VibratorEx().setHwVibrator("haptic.common.long_press3", 35)
        } else {
            VibrationManager.setVibrate(true)
            VibrationManager.makeDeviceVibrationOneShot(context, VIBRATION_DURATION_MS)
        }
    }

    fun initQrCodeLabels(imageItems: Array<ImageItem>?){
        Logger.info(TAG, "initQrCodeLabels")
        // Null or empty input returns before the existing labels are removed.
        if (imageItems.isNullOrEmpty()) {
            Logger.info(TAG, "not contain qrcode")
            return
        }
        removeLabelViews()
        // Indices count only QR items. For input [text, qr, qr], the two labels get indices 0 and
        // 1 and read as objects 1 and 2.
        imageItems.filter { it.isQrCode }
            .forEachIndexed { index, item ->
                item.index = index
                addQrCodeLabel(item)
            }
    }

    fun hideLoadingAndRipple() {
        // Both effects are hidden and stopped, so later calls see neither animation running.
        rippleGridView.visibility = View.GONE
        rippleGridView.stopRipple()
        getConfigLoadingView().visibility = View.GONE
        getConfigLoadingView().stopLoading()
    }

    fun isPanelBelowOriginBitmap(bottomSheetHeight: Int): Boolean {
        Logger.debug(
            TAG,
            "isPanelBelowOriginBitmap, " +
                "bottomSheetHeight: $bottomSheetHeight, " +
                "bitmapWithBottomHeight: $baseOffsetY"
        )
        // A sheet with no height counts as below the bitmap. Otherwise the threshold is
        // baseOffsetY minus 16 dp: with 600 and 48 px, a 500 px sheet is below and a 560 px sheet
        // is not.
        if (bottomSheetHeight <= 0) {
            return true
        }
        return bottomSheetHeight < baseOffsetY - ScreenUtil.dp2Px(DRAWING_OFFSET_DP)
    }

    suspend fun observeBackgroundImageFlow() {
        // Collects until its coroutine is cancelled. Null or recycled bitmaps are skipped, and the
        // shown image stays as it was.
        contentSelectionViewModel.backgroundImageFlow().collect { bitmap ->
            if (bitmap == null || bitmap.isRecycled) {
                Logger.error(TAG, "invalid bitmap")
                return@collect
            }
            contentSelectionImageView.setImageBitmap(bitmap)
            context?.let {
                contentSelectionImageView.setBackground(it.getDrawable(R.color.shortcut_whole_draw_mask_background))
            }
        }
    }

    fun initObserver() {
        // Registers handlers for shortcut top height, bottom-sheet top offset and drawer state,
        // each tied to viewLifecycleOwner.
        mainActivityViewModel.getShortcutTopHeightObservable().i(viewLifecycleOwner) {
            onShortcutServiceTopHeightChanged(
                it
            )
        }
        drawerStateViewModel.innerCurrentTopOffsetObservable.i(viewLifecycleOwner) {
            onInnerCurrentTopOffsetChanged(
                it
            )
        }
        drawerStateViewModel.drawerStateObservable.i(viewLifecycleOwner) {
            onDrawerStateChanged(it)
        }
    }

    suspend fun observeContentDraggingDataFlow() {
        f_2.d(
            contentSelectionViewModel.contentDraggingDataFlow(),
            contentDraggingDataTransform()
        ).collect {
            // An empty result is logged and skipped, and the current features stay as they are.
            if (it.isEmpty()) {
                Logger.error(TAG, "invalid content dragging result")
                return@collect
            }
            // Only items not already present are appended, so repeated emissions do not duplicate
            // features. The whole list is then pushed to the image view.
            val newItems = it.filter { item -> item !in contentSelectionViewModel.selectedImageFeatures() }
            newItems.forEach { item -> contentSelectionViewModel.selectedImageFeatures().add(item) }
            contentSelectionViewModel.notifyImageFeaturesChanged()
            val contentPlusSegResult = it.filterIsInstance<SegmentedImageInfo>()
            // The first segmentation result hides the content view and reports the time since the
            // content timestamp. The first-download flag is cleared afterwards, so only the first
            // report carries it.
            if (contentPlusSegResult.isNotEmpty()) {
                hideContentView()

                val timestampLoader: ContentTimestamp = get()
                val time = System.currentTimeMillis() - timestampLoader.timestamp
                val isFirstDownload = PreferenceUtil.readBoolean(PREF_FIRST_DOWNLOAD, false)
                ImageSegmentationReporter().reportDuration(time, isFirstDownload)
                PreferenceUtil.writeBoolean(PREF_FIRST_DOWNLOAD, false)
            }
            contentSelectionImageView.updateImageFeatures(contentSelectionViewModel.selectedImageFeatures())
        }
    }

    suspend fun observeKeyWordsInfoFlow() {
        contentSelectionViewModel.keyWordsInfoFlow().collect { infoList ->
            if (infoList.isEmpty()) {
                Logger.error(TAG, "invalid keywords result")
                return@collect
            }
            val contours = KeywordOverlay(infoList)
            // Every non-empty emission builds a new NLP menu over the chip layout, replacing the
            // old one. The menu stays null without a context.
            nlpMenu = context?.let {
                NlpMenuController(
                    contentSelectionViewModel.nluChipMap(),
                    chipLayoutView,
                    it
                )
            }
            // Overlays are cached by key, so one keyword overlay is added to the image view only
            // once.
            if (!contourCache.containsKey(contours.key)) {
                contourCache[contours.key] = contours
                contentSelectionImageView.addDynamicDrawing(contours)
            }
        }
    }

    fun addQrCodeLabel(imageItem: ImageItem) {
        // Without a context no label is created.
        val labelContext = context ?: return
        Logger.info(TAG, "labels addViewInLayout")
        val label = LabelView(labelContext)
        // The tag carries the item for updateLabelPositions. The label starts hidden and
        // disappeared, so only updateView reveals it.
        label.tag = imageItem
        label.visibility = View.GONE
        label.iconType = LabelView.LabelIconType.QRCODE
        labelViews.add(label)
        guideLayout.addView(label)
        label.disappear()
        label.contentDescription =
            formatXthObjectLabel(labelContext, imageItem.index)
        setLabelAccessibility(label, true)
        label.setOnClickListener {
            onSelectionItemClicked(
                imageItem,
                label,
                it
            )
        }
    }
    override fun getKoin(): Koin {
        // Resolves Koin through KoinComponent's default, which get() and inject() in this class
        // use.
        return super<KoinComponent>.getKoin()
    }
    private suspend fun observeMaskStatusFlow() {
        contentSelectionViewModel.maskStatusFlow().collect { ocrInfo ->
            Logger.error("ContentSelectionFragmentRefactor", "full init start")
            // A null OCR result is logged and skipped, and the previous drawings stay.
            if (ocrInfo == null) {
                Logger.error("ContentSelectionFragmentRefactor", "invalid ocr result")
                return@collect
            }
            val maskDrawing = TextMaskOverlay(ocrInfo)
            val highlightLayer = HighlightTextSelectionLayer(ocrInfo)
            val bitmapHeight = contentSelectionViewModel.getBitmapLiveData().value?.height ?: 0
            val bitmapWidth = contentSelectionViewModel.getBitmapLiveData().value?.width ?: 0
            // The image selection rect is the bitmap inset by 6 dp on each side. For a 1080×2400
            // bitmap with 18 px padding, that is Rect(18, 18, 1062, 2382). Without a bitmap the
            // sizes are 0 and the rect becomes (18, 18, −18, −18).
            val paddingValue = BaseAppUtil.getDimenPixelById(R.dimen.ui_6_dp).toInt()
            val rect = Rect(paddingValue, paddingValue,
                bitmapWidth - paddingValue, bitmapHeight - paddingValue)
            val imageSelection = ImageSelection(rect)
            // ConcurrentHashMap.contains looks among the values, not the keys
            if (!cachedDrawings.contains(maskDrawing.getKey())) {
                cachedDrawings.put(maskDrawing.getKey(), maskDrawing)
            }
            if (!cachedDrawings.contains(highlightLayer.getKey())) {
                cachedDrawings.put(highlightLayer.getKey(), highlightLayer)
            }
            if (!cachedDrawings.contains(imageSelection.getKey())) {
                cachedDrawings.put(imageSelection.getKey(), imageSelection)
            }

            val drawings: List<Nothing> = emptyList()
            val textDraggingLayer = ContentDraggingOverlay(ocrInfo, drawings, contentSelectionViewModel)
            // The content dragging layer is stored on every emission, so it always follows the
            // latest OCR result. The image view then receives every cached drawing.
            cachedDrawings.put(textDraggingLayer.getKey(), textDraggingLayer)
            val contentSelectionImageView = getContentImageView()
            contentSelectionImageView.setDrawings(cachedDrawings.values.toList())

            // After the drawings, the OCR items and selection bounds are updated and the view is
            // shown. The activity intent is passed on if the fragment is attached, and
            // segmentation is marked as running.
            updateImageItems(ocrInfo.items)
            getContentImageView().visibility = View.VISIBLE
            updateSelectionBounds()
            activity?.let {
                contentSelectionViewModel.updateIntent(it.intent)
            }
            setSegmentationRunning(true)
        }
    }

    private suspend fun observePermissionRequestCodeFlowObservable() {
        getContentSelectionState().permissionRequestCodeFlow().collect { requestCode ->
            // request code of the contact permission
            if (requestCode != 26000) {
                return@collect
            }
            Logger.logInfo("ContentSelectionFragmentRefactor",
                "permission is contact, do reload")
            // The reload needs both the menu controller and a stored NLU info. It re-shows the
            // chip with a permission callback at the last click point.
            val menuController = getSegmentationParams() ?: return@collect
            val nluInfo = contentSelectionViewModel.getNluInfo() ?: return@collect
            val point = contentSelectionViewModel.getClickPoint()
            menuController.showChip(nluInfo, PermissionCallback(this))
            menuController.showMenuAtLocation(point.x, point.y)
        }
    }
    private suspend fun observeSelectedService() {
        // Only logs each selected service update.
        getServiceUpdateState().serviceFlow()
            .collect {
                Logger.logInfo(
                    "ContentSelectionFragmentRefactor",
                    "$it update selected engine service"
                )
            }
    }

    private suspend fun observeSelectionType() {
        getContentSelectionState().selectionTypeFlow()
            .collect { feature ->
                val displayMode = feature is DisplayModeState
                // Any state other than a display mode first clears the menu state.
                if (!displayMode) {
                    clearMenuState()
                }
                if (feature is ResultState) {
                    Logger.logInfo("ContentSelectionFragmentRefactor",
                        "state change to text selection only" )
                    getContentImageView().updateSelectionInfo(contentSelectionViewModel.toSelectionInfo(
                        feature.getResult()))
                }else if (feature is SelectState) {
                    Logger.logInfo("ContentSelectionFragmentRefactor",
                        "state change to image selection only" )
                    getContentImageView().updateSelectionInfo(contentSelectionViewModel.toSelectionInfo(
                        feature.selectData ))
                    // For a select state, the state-holder toggle is set only when the selected
                    // item is a cropped BitmapItem, and false otherwise.
                    stateHolder.setNorvoTixEnabled((feature.selectData as? BitmapItem)
                        ?.isCropped() ?: false)
                } else if(displayMode) {
                    // A temporary config built from a default display mode refreshes the view and
                    // resets the NLP selection. The config built from the real state at the end of
                    // this block replaces it.
                    drawingStrategyConfig = stateHolder.createDisplayConfig(DisplayModeState())
                    refreshViewState()
                    resetSelectionState()
                    if ((feature as DisplayModeState).getDisplayMode() == DisplayMode.EXCLUDE) {
                        Logger.logInfo("ContentSelectionFragmentRefactor",
                            "state change to exclude")
                    } else {
                        Logger.logInfo("ContentSelectionFragmentRefactor",
                            "state change to all function type")
                        // Outside EXCLUDE, the mask is enabled only when the guide controller
                        // wants its guide, and false without a controller.
                        stateHolder.setMaskEnabled(getNewUserGuideController()?.shouldShowGuide()
                            ?:false)
                    }
                }else {
                    Logger.logInfo("ContentSelectionFragmentRefactor", "state change to default branch")
                }
                // The final config always comes from the emitted state, and its drawing strategy
                // goes to the image view before the refresh.
                drawingStrategyConfig = stateHolder.createDisplayConfig(feature)
                getContentImageView().setDrawingStrategy(drawingStrategyConfig.getDrawingStrategy())
                refreshViewState()
            }
    }

    fun toLocalY(globalY: Int): Int {
        // Subtracts the stored bottom offset and adds 16 dp. For example, y = 1000 with
        // bottomOffset 600 and 48 px gives 448.
        return globalY - bottomOffset.toInt() + ScreenUtil.dp2Px(16.0f)
    }

    fun isContentOffscreen(): Boolean {
        // Reads the vertical translation of the current image matrix. The content counts as
        // offscreen when baseOffsetY is larger: for example, 600 against 200 gives true.
        val matrixValue = FloatArray(9)
        contentSelectionViewModel.getImageMatrix().getValues(matrixValue)
        return baseOffsetY.toInt() > matrixValue[Matrix.MTRANS_Y].toInt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here, since the fragment manager adds it.
        // Storing it in rootView enables every lazy view lookup.
        rootView = inflater.inflate(2131558530, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the guide views and drops the bitmaps held by both image views. It unregisters
        // touch exploration and zeroes the offsets, so a later view starts without stale bounds.
        getGuideLayout().removeAllViews()
        getDragAndDropImageView().setImageBitmap(null)
        getDragAndDropImageView().setImageDrawable(null)
        getContentSelectionImageView().unregisterTouchExplorationListener()
        getContentSelectionImageView().setImageBitmap(null)
        getContentSelectionImageView().setImageDrawable(null)
        baseOffsetY = 0f
        bottomOffset = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, while its inputs come from the activity view model. Every later
        // setup step reads it.
        contentSelectionViewModel = ViewModelProvider(
            this,
            ContentSelectionViewModelFactory(
                mainActivityViewModel.getSharedSource(),
                mainActivityViewModel.getSharedState(),
                mainActivityViewModel.getSharedConfig()
            )
        ).get(SelectionFragmentViewModelRefactor::class.java)

        initContentSelectionImageView()
        initController()

        // These collectors run only while the view is at least started and pause below that. The
        // later plain launch collectors run whenever the view lifecycle is alive.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observePermissionRequestCodeFlowObservable()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeMaskStatusFlow()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeKeyWordsInfoFlow()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeBackgroundImageFlow()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeContentDraggingDataFlow()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            contentSelectionViewModel.getSelectionEventFlow().collect(SelectionEventCollector(this@ContentSelectionFragmentRefactor))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            contentSelectionViewModel.getToggleFlow().collect(ToggleCollector(this@ContentSelectionFragmentRefactor))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeSelectionType()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeSelectedService()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeTriggerDraggingNewUserGuideObservable()
        }
        // LiveData observers are registered after the collectors, and the default page is emitted
        // last.
        initObserver()
        showDefaultPage()
    }

    fun removeLabelViews() {
        // Walk backwards so removing a child does not shift the ones still to be checked.
        for (i in guideLayout.childCount - 1 downTo 0) {
            // Only LabelView children are removed, and other guide children stay.
            val itemView = guideLayout.getChildAt(i)
            if (itemView is LabelView) {
                guideLayout.removeView(itemView)
            }
        }
    }
    /**
     * getConfigLoadingView resolves through this lookup.
     */
    private val circlingLightEffectLazy = lazy { rootView.findViewById<ConfigLoadingView>(R.id.configLoadingView) }

    private val bubbleLayout2: Lazy<HwBubbleLayout> = lazy { rootView.findViewById(R.id.draw_draggingnewuserguide_layout) }

    /**
     * A builder separate from stateHolder, used only when the dragging guide becomes visible.
     */
    private val displayConfigBuilder = DisplayConfigBuilder()

    private suspend fun observeTriggerDraggingNewUserGuideObservable() {
        getContentSelectionState().getVisibleState().collect {
            // Only a true value acts. A missing contour is logged and no guide appears.
            if (it != true) return@collect
            val selectionInfo = contentSelectionViewModel.getSegmentedImageInfo()
            val contour = selectionInfo?.maskInfo
            if (contour == null) {
                Logger.error(TAG, "invalid mask contour, will not show user guide")
                return@collect
            }
            val contentSelectionImageView = getContentSelectionImageView()
            // Clears the image features and switches to an EXCLUDE display config before drawing,
            // so only the guide's single candidate segment stays visible.
            contentSelectionImageView.updateImageFeatures(listOf())
            val state = DisplayModeState().apply {
                setDisplayMode(DisplayMode.EXCLUDE)
            }
            val displayConfig = displayConfigBuilder.createDisplayConfig(state)
            drawingStrategyConfig = displayConfig
            refreshViewState()
            val view1 = getContentSelectionImageView()
            view1.setDrawingStrategy(drawingStrategyConfig.getDrawingStrategy())
            applyCandidateSegments(listOf(SegmentedImageInfo(contour)))
            // The contour notice runs in its own main coroutine. Meanwhile the selection rect is
            // shown, and the mask outline is drawn through its callback.
            lifecycleScope.launch(Dispatchers.Main) {
                notifyMaskContour(contour)
            }
            showSelectionRect(contour.minRect) { drawMaskOutline(contour) }
        }
    }

    private fun doAfterDrag(content: DraggableDataSelectionInfo): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            // The preview is hidden and its bitmap dropped before any check, so this happens even
            // when the method returns early.
            getDragAndDropImageView().visibility = View.GONE
            getDragAndDropImageView().setImageBitmap(null)
            val segmentedImageInfoList = content.getDragAndDropData().filterIsInstance<DragAndDropSegmentationImageBean>()
            if (segmentedImageInfoList.isEmpty()) {
                return@launch
            }
            // Any segmented entry with an empty url stops the follow-up.
            val hasEmptyUrl = segmentedImageInfoList.any { it.getUrl() == Uri.EMPTY }
            if (hasEmptyUrl) {
                return@launch
            }
            val point = content.getEventPosition()
            // A valid drop while no drag is running removes the drag listener, updates the
            // contours and reports the click.
            if (contentSelectionViewModel.isValidDropPosition(point) && !getDragInProgress()) {
                getContentSelectionImageView().setOnDragListener(null)
                onContourListUpdated(segmentedImageInfoList)
                ImageSegmentationReporter().reportClickedSegmentationImage()
            }
        }
    }

    private fun handleInitialScaleChanged(scaleMatrix: Matrix) {
        Logger.logInfo(TAG, "onInitialScaleChanged")
        // The stored initial matrix is a copy, so later changes to scaleMatrix do not change it.
        contentSelectionViewModel.updateImageMatrix(scaleMatrix)
        contentSelectionViewModel.updateInitialImageMatrix(Matrix(scaleMatrix))
        updateLabelPositions(scaleMatrix)
        updateBottomOffset(scaleMatrix)
        // bottomOffset keeps this initial gap, while handleScaleChanged updates only baseOffsetY.
        bottomOffset = baseOffsetY
        if (::drawingStrategyConfig.isInitialized && initialScaleApplied && drawingStrategyConfig.getLineVisible()) {
            updateNewUserGuidePosition()
        }
        firstLayout = true
    }

    private fun enterSegmentationImmersive(contourData: List<SegmentedImageInfo>) {
        Logger.logInfo(TAG, "enterSegmentationImmersive")
        // INVISIBLE keeps the guide layout's space while hiding it. Only the given contours stay
        // as image features.
        getGuideLayout().visibility = View.INVISIBLE
        getContentSelectionImageView().updateImageFeatures(contourData)
        newUserGuideController?.hideGuide(getNewUserGuideView())
        draggingNewUserGuideController?.hideView(getSegmentationNewUserGuide())
        contentHelper?.dismiss()
        nlpMenu?.hideMenu()
        // Guides, menus and the drag controller are reset, so nothing from text mode stays over
        // the segmented image.
        getStateHolder().reset()
    }

    private fun handleUserAction(action: TextSelectOperation) {
        // Without a context, no operation runs.
        val context = context ?: return
        when (action) {
            TranslateOperation -> {
                // Translate re-applies the stored selection with ConfirmAction under the current
                // matrix. It returns without a stored selection.
                val confirmAction = contentSelectionViewModel.getSelectionInfo() ?: return
                getContentSelectionImageView().updateSelectionInfo(confirmAction)
                applySelectionMatrix(ConfirmAction, getContentSelectionImageView().imageMatrix)
                contentSelectionViewModel.refreshSelection()
            }
            CopyOperation -> {
                // Copy, search and share each finish by returning to the default page. Copy also
                // shows a toast.
                contentSelectionViewModel.copySelectedText(context)
                ToastUtil.showToastOverlayWindows(
                    context,com.huawei.scanner.common.R.string.toast_copied
                )
                showDefaultPage()
            }
            CutOperation -> {
                // Cut posts the selected sentence as a text-selection translation service, and
                // does nothing without a sentence.
                val selectedSentence = contentSelectionViewModel.getSelectedSentence() ?: return
                getServiceUpdateState().updateService(ServiceInfo(ServiceType.TEXT_SELECTION_TRANSLATION, selectedSentence))
            }
            SearchOperation -> {
                contentSelectionViewModel.searchSelectedText(context)
                showDefaultPage()
            }
            ShareOperation -> {
                contentSelectionViewModel.shareSelectedText(context)
                showDefaultPage()
            }
        }
    }

    private fun getContentLayout() = chipLayoutViewLazy.value

    private fun getConfigLoadingView() = circlingLightEffectLazy.value

    private fun quitNewUserGuide() {
        // Emits a default display mode, updates the content selection through the service state
        // and marks the panel unstable, all on the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            getContentSelectionState().emitContent(DisplayModeState())
            updateContentSelection(getServiceUpdateState())
            setPanelStable(false)
        }
    }

    private fun handleScaleChanged(scaleMatrix: Matrix) {
        Logger.logInfo(TAG, "onScaleChanged")
        // Unlike the initial scale, this leaves the initial matrix and bottomOffset alone. It
        // re-runs the last selection action so that menus follow the zoom.
        contentSelectionViewModel.updateImageMatrix(scaleMatrix)
        updateLabelPositions(scaleMatrix)
        applySelectionMatrix(imageFeatureProvider, scaleMatrix)
        updateBottomOffset(scaleMatrix)
    }

    private fun getMainActivityViewModel(): MainActivityViewModelRefactor {
        return mainActivityViewModel
    }

    private fun updateLabelPositions(currentMatrix: Matrix) {
        val context: Context = context ?: return
        // Labels are placed only when the config exists and the image layer is visible.
        if (!::drawingStrategyConfig.isInitialized || !drawingStrategyConfig.getImageVisible()) {
            Logger.logInfo(TAG, "isLabelsNeedShow is false")
            return
        }
        val labelViewWidth = context.resources.getDimensionPixelSize(
            com.huawei.scanner.qrcodemodule.R.dimen.label_size_dp
        )
        // Each label is a square of label_size_dp centred on its item's rect mapped through the
        // matrix. For example, (100,100,300,300) scaled 2× maps to (200,200,600,600); with a 96 px
        // label the margins are 400 − 48 = 352. A label without an item maps an empty rect at the
        // origin.
        labelViews.forEach { view ->
            val info = view.tag as? ImageItem
            val params = RelativeLayout.LayoutParams(labelViewWidth, labelViewWidth)
            val originalRect = info?.getRect()
            val dst = if (originalRect != null) RectF(originalRect) else RectF()
            currentMatrix.mapRect(dst)
            Logger.logInfo(TAG, "rect is: $dst")
            params.apply {
                leftMargin = dst.centerX().toInt() - labelViewWidth / 2
                topMargin = dst.centerY().toInt() - labelViewWidth / 2
            }
            // The params are applied in a posted runnable, so the layout change lands on the
            // label's next message rather than during this call.
            view.post {
                applyLayoutParams(view, params)
            }
        }
    }

    private fun getContentSelectionImageView(): ContentSelectionImageView {
        return contentSelectionImageViewLazy.value
    }
    fun quitSegmentationImmersive() {
        // Undoes enterSegmentationImmersive. It shows the guide layout again and restores all
        // image features from the view model.
        Logger.logInfo(TAG, "quitSegmentationImmersive")
        getGuideLayout().visibility = View.VISIBLE
        val imageV = getContentSelectionImageView()
        contentSelectionViewModel.getImageFeatures().let { imageV.updateImageFeatures(it) }
        draggingNewUserGuideController?.hideView(getBubbleLayout())
        // Both dragging guide bubbles are hidden. The text guide is placed again only after the
        // first layout with the line layer visible.
        draggingNewUserGuideController?.hideView(getBubbleLayout2())
        if (drawingStrategyConfig.getLineVisible() && firstLayout) {
            updateNewUserGuidePosition()
        }
    }

    fun getContentSelectionState(): ContentSelectionState = contentSelectionState

    // Space left between the bottom of the transformed image and the bottom of the screen.
    fun updateBottomOffset(matrix: Matrix) {
        // Maps the bitmap rect through the matrix and subtracts its bottom from the real screen
        // height. For example, a 2000 px tall bitmap moved down 200 ends at 2200, which leaves 200
        // on a 2400 px screen. Without a bitmap, the bottom is just the vertical translation.
        val contentHeight = contentSelectionViewModel.getBitmapLiveData().value?.height ?: 0
        val contentWidth = contentSelectionViewModel.getBitmapLiveData().value?.width ?: 0
        val rect = RectF(0f, 0f, contentWidth.toFloat(), contentHeight.toFloat())
        matrix.mapRect(rect)
        baseOffsetY = ScreenUtil.getRealScreenHeightPixels(context) - rect.bottom
    }

    fun getDragAndDropImageView(): DragAndDropImageView = dragAndDropImageView

    fun setLabelAccessibility(label: LabelView, isSelected: Boolean) {
        label.setAccessibilityDelegate(SelectionAccessibilityDelegate(isSelected))
    }

    fun getDrawerState(): DrawerState = drawerStateViewModel

    fun applySelectionMatrix(selectedAction: SelectionAction, matrix: Matrix) {
        // The view model picks the menu type from the action, the matrix and the NLP menu size as
        // width by height, which is 0×0 without a menu.
        handleMenuDisplay(contentSelectionViewModel.calculateMenuDisplayType(selectedAction,
            matrix, Size(getSegmentationIndex(), getSegmentationCount())))
        // The segmentation guide appears only when the line layer is visible and the guide bubble
        // is already showing.
        if (drawingStrategyConfig.getLineVisible() && getGuideBubbleLayoutField().visibility == View.VISIBLE) {
            showSegmentationGuide()
        }
    }

}
