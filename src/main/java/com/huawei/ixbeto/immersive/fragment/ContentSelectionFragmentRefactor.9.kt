package com.huawei.ixbeto.immersive.fragment

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.selection.state.ConfirmAction
import app.selection.state.SelectionAction
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.dragdrop2.NlpMenuController
import sheet.mode.config.DisplayConfigBuilder
import app.immersive.drag.DraggableDataSelectionInfo
import textselect.menu.CopyOperation
import textselect.menu.CutOperation
import textselect.menu.MenuController2
import textselect.menu.SearchOperation
import textselect.menu.ShareOperation
import textselect.menu.TextSelectOperation
import textselect.menu.TranslateOperation
import app.selection.overlay.state.OverlayVisibility
import ocr.result.ImageItem
import app.selection.event.ServiceInfo
import app.modules.touch.sheet.event.updateContentSelection
import app.ixbeto.sheet.state.DisplayModeState
import com.huawei.ixbeto.hitouchcommon.common.reporter.ImageSegmentationReporter
import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.view.ContentSelectionImageView
import com.huawei.ixbeto.immersive.view.anim.ConfigLoadingView
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode
import com.huawei.ixbeto.ui.MainActivityViewModelRefactor
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {
    companion object {
        private const val TAG = "ContentSelectionFragmentRefactor"
    }

    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private val contentSelectionImageViewLazy = lazy { rootView.findViewById<ContentSelectionImageView>(R.id.image_content_view) }

    private val chipLayoutViewLazy = lazy { rootView.findViewById<RelativeLayout>(R.id.chipLayoutView) }

    private val configLoadingLazy = lazy { rootView.findViewById<ConfigLoadingView>(R.id.circling_light_effect) }

    private val circlingLightEffectLazy = lazy { rootView.findViewById<ConfigLoadingView>(R.id.configLoadingView) }

    private val bubbleLayout2: Lazy<HwBubbleLayout> = lazy { rootView.findViewById(R.id.draw_draggingnewuserguide_layout) }

    private var firstLayout = false

    private var newUserGuideController: NewUserGuideControllerRefactor? = null

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    private var contentHelper: MenuController2? = null

    private var nlpMenu: NlpMenuController? = null

    private var bottomOffset = 0f

    private val labelViews: MutableList<LabelView> = mutableListOf()

    private val displayConfigBuilder = DisplayConfigBuilder()

    private var imageFeatureProvider: SelectionAction = ConfirmAction

    private var baseOffsetY = 0f

    private var initialScaleApplied = false

    private lateinit var drawingStrategyConfig: OverlayVisibility

    private lateinit var rootView: View

    private suspend fun observeTriggerDraggingNewUserGuideObservable() {
        getContentSelectionState().getVisibleState().collect {
            // Only a true visibility value draws the guide; false and null are both ignored.
            if (it != true) return@collect
            val selectionInfo = contentSelectionViewModel.getSegmentedImageInfo()
            val contour = selectionInfo?.maskInfo
            // Without a mask contour there is nothing to outline, so this emission is skipped and
            // the guide is not shown.
            if (contour == null) {
                Logger.error(TAG, "invalid mask contour, will not show user guide")
                return@collect
            }
            val contentSelectionImageView = getContentSelectionImageView()
            // Clears earlier image features so only the guide contour is drawn in EXCLUDE mode.
            contentSelectionImageView.updateImageFeatures(listOf())
            val state = DisplayModeState().apply {
                setDisplayMode(DisplayMode.EXCLUDE)
            }
            val displayConfig = displayConfigBuilder.createDisplayConfig(state)
            // Must be assigned before refreshViewState and setDrawingStrategy, which both depend
            // on the new config.
            drawingStrategyConfig = displayConfig
            refreshViewState()
            val view1 = getContentSelectionImageView()
            view1.setDrawingStrategy(drawingStrategyConfig.getDrawingStrategy())
            applyCandidateSegments(listOf(SegmentedImageInfo(contour)))
            // Runs as a separate coroutine, so showSelectionRect below does not wait for the
            // contour notification.
            lifecycleScope.launch(Dispatchers.Main) {
                notifyMaskContour(contour)
            }
            showSelectionRect(contour.minRect) { drawMaskOutline(contour) }
        }
    }

    private fun doAfterDrag(content: DraggableDataSelectionInfo): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            // The drag preview is hidden and its bitmap released before any check, so it is
            // cleared even when the drop is rejected.
            getDragAndDropImageView().visibility = View.GONE
            getDragAndDropImageView().setImageBitmap(null)
            val segmentedImageInfoList = content.getDragAndDropData().filterIsInstance<DragAndDropSegmentationImageBean>()
            if (segmentedImageInfoList.isEmpty()) {
                return@launch
            }
            // A single bean with an empty Uri rejects the whole drop.
            val hasEmptyUrl = segmentedImageInfoList.any { it.getUrl() == Uri.EMPTY }
            if (hasEmptyUrl) {
                return@launch
            }
            val point = content.getEventPosition()
            // Clearing the drag listener stops the image view from receiving further drag events
            // once a drop is accepted.
            if (contentSelectionViewModel.isValidDropPosition(point) && !getDragInProgress()) {
                getContentSelectionImageView().setOnDragListener(null)
                onContourListUpdated(segmentedImageInfoList)
                ImageSegmentationReporter().reportClickedSegmentationImage()
            }
        }
    }

    private fun handleInitialScaleChanged(scaleMatrix: Matrix) {
        Logger.logInfo(TAG, "onInitialScaleChanged")
        contentSelectionViewModel.updateImageMatrix(scaleMatrix)
        // The initial matrix is stored as a separate copy, so later changes to scaleMatrix do not
        // alter it.
        contentSelectionViewModel.updateInitialImageMatrix(Matrix(scaleMatrix))
        updateLabelPositions(scaleMatrix)
        updateBottomOffset(scaleMatrix)
        // Overrides the value just computed, so the initial layout always starts from baseOffsetY.
        bottomOffset = baseOffsetY
        // drawingStrategyConfig is lateinit and set only when the guide becomes visible; reading
        // it earlier would throw.
        if (::drawingStrategyConfig.isInitialized && initialScaleApplied && drawingStrategyConfig.getLineVisible()) {
            updateNewUserGuidePosition()
        }
        firstLayout = true
    }

    private fun enterSegmentationImmersive(contourData: List<SegmentedImageInfo>) {
        Logger.logInfo(TAG, "enterSegmentationImmersive")
        // INVISIBLE keeps the guide layout's space, so surrounding views do not shift.
        getGuideLayout().visibility = View.INVISIBLE
        getContentSelectionImageView().updateImageFeatures(contourData)
        newUserGuideController?.hideGuide(getNewUserGuideView())
        draggingNewUserGuideController?.hideView(getSegmentationNewUserGuide())
        contentHelper?.dismiss()
        nlpMenu?.hideMenu()
        // The state holder is reset only after guides and menus are dismissed.
        getStateHolder().reset()
    }

    private fun handleUserAction(action: TextSelectOperation) {
        // A detached fragment has no context, so the action is dropped.
        val context = context ?: return
        when (action) {
            TranslateOperation -> {
                val confirmAction = contentSelectionViewModel.getSelectionInfo() ?: return
                getContentSelectionImageView().updateSelectionInfo(confirmAction)
                // Always applies ConfirmAction, whatever imageFeatureProvider currently holds.
                applySelectionMatrix(ConfirmAction, getContentSelectionImageView().imageMatrix)
                contentSelectionViewModel.refreshSelection()
            }
            CopyOperation -> {
                contentSelectionViewModel.copySelectedText(context)
                ToastUtil.showToastOverlayWindows(
                    context,com.huawei.scanner.common.R.string.toast_copied
                )
                showDefaultPage()
            }
            CutOperation -> {
                val selectedSentence = contentSelectionViewModel.getSelectedSentence() ?: return
                // Without a selected sentence nothing is sent to the service.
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
        lifecycleScope.launch(Dispatchers.Main) {
            // A fresh default state is emitted before the selection update and before the panel is
            // marked unstable.
            getContentSelectionState().emitContent(DisplayModeState())
            updateContentSelection(getServiceUpdateState())
            setPanelStable(false)
        }
    }

    private fun handleScaleChanged(scaleMatrix: Matrix) {
        Logger.logInfo(TAG, "onScaleChanged")
        contentSelectionViewModel.updateImageMatrix(scaleMatrix)
        updateLabelPositions(scaleMatrix)
        // Unlike the initial scale, later scale changes also re-map the selection and leave the
        // initial matrix untouched.
        applySelectionMatrix(imageFeatureProvider, scaleMatrix)
        updateBottomOffset(scaleMatrix)
    }

    private fun getMainActivityViewModel(): MainActivityViewModelRefactor {
        return mainActivityViewModel.value
    }

    private val bubbleLayout get() = bubbleLayout2.value

    /**
     * Centres each label on its mapped rect; e.g. width 48 and mapped rect (100,200,300,400) give
     * centre (200,300) and margins 176, 276.
     */
    private fun updateLabelPositions(currentMatrix: Matrix) {
        val context: Context = context ?: return
        if (!drawingStrategyConfig.getImageVisible()) {
            Logger.logInfo(TAG, "isLabelsNeedShow is false")
            return
        }
        val labelViewWidth = context.resources.getDimensionPixelSize(
            com.huawei.scanner.qrcodemodule.R.dimen.label_size_dp
        )
        labelViews.forEach { view ->
            val info = view.tag as? ImageItem
            val params = RelativeLayout.LayoutParams(labelViewWidth, labelViewWidth)
            val originalRect = info?.getRect()
            // A label without an ImageItem tag maps an empty rect, so it is placed at the matrix
            // image of the origin.
            val dst = if (originalRect != null) RectF(originalRect) else RectF()
            currentMatrix.mapRect(dst)
            Logger.logInfo(TAG, "rect is: $dst")
            params.apply {
                leftMargin = dst.centerX().toInt() - labelViewWidth / 2
                topMargin = dst.centerY().toInt() - labelViewWidth / 2
            }
            // Applied through the view's message queue, after the current call returns.
            view.post {
                applyLayoutParams(view, params)
            }
        }
    }

    private fun getContentSelectionImageView(): ContentSelectionImageView {
        return contentSelectionImageViewLazy.value
    }
}
