package com.huawei.ixbeto.immersive.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.dragdrop2.DragAndDropTextBean
import app.dragdrop2.NlpMenuController
import app.immersive.drag.DraggableDataSelectionInfo
import app.immersive.menu.DraggableMenuDisplayType
import app.selection.overlay.state.OverlayVisibility
import textselect.menu.MenuController2
import app.source.ScanSourceMode
import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {
    private var nlpMenu: NlpMenuController? = null
    private var newUserGuideController: NewUserGuideControllerRefactor? = null
    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null
    private var firstLayout = false
    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor
    private lateinit var drawingStrategyConfig: OverlayVisibility
    private var menuController: MenuController2? = null
    private val labelViews: MutableList<LabelView> = mutableListOf()

    /**
     * 初始化内容图片选中view
     */
    private fun initContentSelectionImageView() {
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
        // Runs on IO within the lifecycle scope, so it is cancelled with the fragment's lifecycle.
        // The caller awaits the Deferred to know when the data is updated.
        return lifecycleScope.async(Dispatchers.IO) {
            updateSegmentedImageData(selectionInfo = selectionInfo)
        }
    }

    private fun initController() {
        // Without a context, no controller is created and the nullable fields stay null, which
        // every caller handles with safe calls.
        val context: Context = this.context ?: return
        menuController = MenuController2(menuOperationCallback = ControllerCallback(this))
        newUserGuideController = NewUserGuideControllerRefactor(context, contentSelectionViewModel)
        draggingNewUserGuideController = DraggingNewUserGuideController(context, contentSelectionViewModel)
    }

    private fun updateView() {
        Logger.logInfo("ContentSelectionFragmentRefactor", "updateView")
        // Labels appear only after the first layout, and their positions are updated before they
        // appear so they never show at stale coordinates.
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
        // Before the first layout, the guide bubble gets its default layout instead of a computed
        // position.
        if (drawingStrategyConfig.getLineVisible() && firstLayout) {
            updateNewUserGuidePosition()
        } else {
            newUserGuideController?.layoutGuideDefault(guideBubbleLayout)
        }
        // Whatever the visibility flags are, the drag image is hidden, its scale animation is
        // cancelled, and loading and ripple are cleared.
        dragAndDropImageView.visibility = View.GONE
        dragAndDropImageView.cancelScaleAnimation()
        hideLoadingAndRipple()
    }

    /**
     * 触发长按轮廓动效，同时长按用户弹出浮窗
     */
    private fun triggerContourEffect(segmentedImageData: List<DragAndDropSegmentationImageBean>) {
        Logger.logInfo("ContentSelectionFragmentRefactor", "triggerContourEffect")
        // The previous selection is cleared before the new contour and segmented image are shown.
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
        // The delay applies only to the floating toolbar; the NLP menu, magnifier, menu and ripple
        // hide at once.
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
        Logger.logInfo("ContentSelectionFragmentRefactor", "triggerDragEffect")
        val dragPath = WhiteBackgroundDrawer().createPath(selectionInfo.points)
        // Color extraction runs on the IO dispatcher, and this function then resumes on the
        // caller's dispatcher to build the views.
        val colorList = withContext(Dispatchers.IO) {
            contentSelectionViewModel.getImageColors(selectionInfo.dragAndDropData)
        }
        val maxArea = selectionInfo.dragAndDropMaxAreaRect
        // A selection whose max-area rect is at least five screen heights gets a default
        // background placed at the event position instead of one traced from the drag path. With a
        // 2400 px screen, the limit is 12000 px, so a rect 12000 px tall takes this branch.
        val maxHeight = ScreenUtil.getScreenHeight(activity) * 5
        if (maxArea != null && maxArea.height() >= maxHeight) {
            Logger.logInfo("ContentSelectionFragmentRefactor", "over five screens height")
            val defaultBkgRect =
                dragAndDropImageView.setDefaultBackground(
                    updatedBitmap,
                    selectionInfo.eventPosition
                )
            // The drawn background's rect replaces the selection's max-area rect, so later steps
            // use the bounds actually shown rather than the requested ones.
            selectionInfo.dragAndDropMaxAreaRect = defaultBkgRect
        } else {
            // True when at least one dragged item is a text bean, even if all the others are
            // images.
            val containsText =
                selectionInfo.dragAndDropData.filter { it is DragAndDropTextBean }.isNotEmpty()
            val rect = dragAndDropImageView.buildDraggingBackground(
                updatedBitmap,
                dragPath,
                colorList,
                containsText
            )
            selectionInfo.dragAndDropMaxAreaRect = rect
            // Only the path-traced background gets the display matrix here; the default-background
            // branch leaves the image matrix unchanged.
            dragAndDropImageView.imageMatrix = contentSelectionViewModel.getDisplayMatrix()
        }
    }

    /**
     * 触发选中时的波纹动效。
     */
    private fun startSelectingEffect(selectionInfo: DraggableDataSelectionInfo) {
        Logger.logInfo("ContentSelectionFragmentRefactor", "startSelectingEffect")
        val segmentedImageData = selectionInfo.dragAndDropData.filterIsInstance<DragAndDropSegmentationImageBean>()
        // Without a segmentation bean, the loading view and ripple are left untouched.
        if (segmentedImageData.isEmpty()) {
            Logger.error("ContentSelectionFragmentRefactor", "invalid dragging data")
            return
        }
        configLoadingView.visibility = View.GONE
        rippleGridView.visibility = View.VISIBLE
        val firstObjectData = segmentedImageData.firstOrNull()
        Logger.logInfo("ContentSelectionFragmentRefactor", "trigger ripple light effect")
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
        stateHolder.hideMenu()
        hideLoadingAndRipple()
    }

    /**
     * 刷新新用户引导。
     */
    fun refreshNewUserGuide() {
        // Does nothing until initController has created the guide controller.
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
        // The view is made visible before the scale animation starts, with the display matrix as
        // the animation's matrix.
        dragAndDropImageView.visibility = View.VISIBLE

        val centralPoint = contentSelectionViewModel.convertToViewPoint(selectionInfo.eventPosition)
        val cropMatrix = contentSelectionViewModel.getDisplayMatrix()
        dragAndDropImageView.startScaleAnimation(centralPoint, cropMatrix)
    }
}
