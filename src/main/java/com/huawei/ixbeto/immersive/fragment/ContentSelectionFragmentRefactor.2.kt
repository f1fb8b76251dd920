package com.huawei.ixbeto.immersive.fragment

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.util.ActivityLauncher
import ocr.result.ImageItem
import app.dragdrop2.DragAndDropController
import app.dragdrop2.NlpMenuController
import app.dragdrop2.OnDragEndListener
import sheet.mode.config.DisplayConfigBuilder
import textselect.menu.MenuController2
import app.selection.overlay.state.OverlayVisibility
import base.kit.feature.sheet.event.ServiceUpdateEvent
import app.ixbeto.sheet.state.DisplayModeState
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.view.ContentSelectionImageView
import com.huawei.ixbeto.immersive.view.DragAndDropImageView
import com.huawei.ixbeto.immersive.view.anim.ConfigLoadingView
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.MaskContour
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Content selection fragment
 */
class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    private var nlpMenu: NlpMenuController? = null

    private var newUserGuideController: NewUserGuideControllerRefactor? = null

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    private var pendingDeferred: Deferred<Unit>? = null

    private var countDownLatch: CountDownLatch? = null

    private var isLayoutReady: Boolean = false

    private var isGuideHandled: Boolean = false

    private var newUserGuideShownTime: Long = 0

    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private lateinit var drawingStrategyConfig: OverlayVisibility

    private lateinit var rootView: View

    private var contentHelper: MenuController2? = null

    private val contentSelectionImageViewLazy: Lazy<ContentSelectionImageView>

    private val chipLayoutViewLazy: Lazy<RelativeLayout>

    private val dragImageLazy: Lazy<DragAndDropImageView>

    private val guideLayout: Lazy<RelativeLayout>

    private val configLoadingLazy: Lazy<ConfigLoadingView>

    private val guideBubbleLayout: Lazy<HwBubbleLayout>

    private val labelViews: List<LabelView>

    private val magnifierController: Lazy<MagnifierControllerRefactor>

    private val imageSegmentationMenuControllerLazy: Lazy<DragAndDropController>

    private val stateHolder = DisplayConfigBuilder()

    private fun onCodeLabelClicked(imageItem: ImageItem, imageView: LabelView) {
        val serviceData = contentSelectionViewModel.createServiceData(imageItem)
        getServiceUpdateState().postUpdate(ServiceUpdateEvent(ServiceType.CODE_SCAN, serviceData))
        imageView.handleClick()
    }

    private fun applyLabelLayout(labelView: LabelView, layoutParams: RelativeLayout.LayoutParams) {
        labelView.layoutParams = layoutParams
        labelView.updateLabel()
    }

    fun getStateHolder(): DragAndDropController = imageSegmentationMenuControllerLazy.value

    fun showCaNewUserGuideOrStop(contour: MaskContour) {
        // Runs on the fragment's own lifecycleScope, not the view's, so it can still run while the
        // view is being recreated.
        lifecycleScope.launch(Dispatchers.Main) {
            val captureRect = contentSelectionViewModel.getContourPath(contour, null)
            draggingNewUserGuideController?.hideView(getBubbleLayout())
            // The reported duration counts from newUserGuideShownTime, which
            // showDraggingNewUserGuide sets.
            ImageSegmentationReporter().reportNewUserGuideHide(
                648,
                System.currentTimeMillis() - newUserGuideShownTime,
                0
            )
            // The segmentation guide flag is written only on this path. When the CA guide is shown
            // instead, the flag is left unchanged.
            if (!contentSelectionViewModel.shouldShowCaNewUserGuide()) {
                refreshLayout()
                PreferenceUtil.writeBoolean("is_segmentation_new_user_guide_shown", true)
                return@launch
            }
            Logger.debug("ContentSelectionFragmentRefactor", "show ca new user guide")
            val selectedMask = contentSelectionViewModel.getCaImageInfo()
            // If either the mask or the capture rect is null, nothing further happens: no mask
            // update, no guide, no layout refresh.
            if (selectedMask != null && captureRect != null) {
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

    fun getGuideLayout(): RelativeLayout = guideLayout.value

    fun showContourEffect(contour: MaskContour) {
        Logger.logInfo("ContentSelectionFragmentRefactor", "showContourEffect")
        // The drag image is hidden and its scale animation cancelled before the loading view takes
        // over, so only one effect is visible.
        getDragAndDropImageView().visibility = View.GONE
        getDragAndDropImageView().cancelScaleAnimation()
        getRippleGridView().visibility = View.GONE
        getConfigLoadingView().visibility = View.VISIBLE
        Logger.logInfo("ContentSelectionFragmentRefactor", "trigger circling light effect")
        getConfigLoadingView().triggerCirclingLightEffect(contentSelectionViewModel.getContourPath(contour, null))
    }

    fun getMagnifierController(): MagnifierControllerRefactor = magnifierController.value

    fun showDefaultPage() {
        // viewLifecycleOwner throws IllegalStateException if this is called while the fragment has
        // no view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            getContentSelectionImageView().clearSelectionState()
            resetServiceState()
            getContentSelectionState().emitContent(DisplayModeState())
            setPanelStable(false)
        }
    }

    fun getGuideBubbleLayoutField(): HwBubbleLayout = guideBubbleLayout.value

    fun showDraggableDataMenu(captureRect: Rect?, categoryUri: Uri?): Job {
        // The coroutine uses a new Main scope that is not tied to the fragment lifecycle. The
        // returned Job is the only way to cancel it.
        return CoroutineScope(Dispatchers.Main).launch { showDraggableDataMenuAction(captureRect, categoryUri) }
    }

    /**
     * Returns 0 when no NLP menu exists.
     */
    fun getSegmentationCount(): Int = nlpMenu?.getMenuHeight() ?: 0

    fun showDraggingNewUserGuide(selectRect: Rect?, onTouchBanAreaLost: () -> Unit) {
        // A null rect logs an error and returns before any timestamp or report, so no shown event
        // is recorded.
        if (selectRect == null) {
            Logger.error("ContentSelectionFragmentRefactor", "showDraggingNewUserGuide failed, rect is invalid")
            return
        }
        // Uses the card's top margin, or 0 when the card is absent or its params are not
        // MarginLayoutParams.
        val defaultGuideTopMargin = activity?.findViewById<HwAdvancedCardView>(R.id.view_card)?.layoutParams
            ?.let { params -> params as? ViewGroup.MarginLayoutParams }?.topMargin ?: 0
        val extraGuideTopMargin = context?.let {
            ActivityLauncher.getDimensionPixelSizeOf(it, com.huawei.scanner.common.R.dimen.ui_36_dp)
        } ?: 0
        // For example, a 100px card margin plus 108px for ui_36_dp at density 3 gives a topOffset
        // of 208.
        val topOffset = defaultGuideTopMargin + extraGuideTopMargin
        // With a navigation bar, the offset is the bar height plus 52dp. For example, 126px +
        // 156px = 282px at density 3. Without one, it is a flat 64dp (192px).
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
        // The timestamp is taken after the guide is shown. The hide report subtracts it from the
        // current time.
        newUserGuideShownTime = System.currentTimeMillis()
        ImageSegmentationReporter().reportNewUserGuideShown(647)
    }

    fun getSegmentationIndex(): Int = nlpMenu?.getMenuWidth() ?: 0

    fun notifyHostActivity() {
        (activity as? OnDragEndListener)?.onDragEnd()
    }

    // Builds the localized "x-th object" label for a zero-based index.
    fun formatXthObjectLabel(context: Context, index: Int): String {
        // Locale.ROOT keeps the digit formatting independent of the device locale. The zero-based
        // index becomes one-based for both the plural choice and the number, so index 0 gives 1.
        return String.format(
            Locale.ROOT,
            context.resources?.getQuantityString(com.huawei.scanner.common.R.plurals.object_xth_object, index + 1)
                .orEmpty(),
            index + 1
        )
    }
}
