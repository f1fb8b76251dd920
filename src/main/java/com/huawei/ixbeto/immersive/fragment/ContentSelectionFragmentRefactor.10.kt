package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Size
import android.view.View
import androidx.fragment.app.Fragment
import app.log.Logger
import app.selection.state.SelectionAction
import app.selection.overlay.state.OverlayVisibility
import com.huawei.ixbeto.immersive.newuserguide.DraggingNewUserGuideController
import com.huawei.ixbeto.immersive.view.DragAndDropImageView
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.viewmodel.ContentSelectionState
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    lateinit var drawingStrategyConfig: OverlayVisibility

    lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private var baseOffsetY = 0f

    private var firstLayout = false

    private var draggingNewUserGuideController: DraggingNewUserGuideController? = null

    private val dragAndDropImageView: Lazy<DragAndDropImageView> = inject()

    fun quitSegmentationImmersive() {
        Logger.logInfo(TAG, "quitSegmentationImmersive")
        getGuideLayout().visibility = View.VISIBLE
        val imageV = getContentSelectionImageView()
        contentSelectionViewModel.getImageFeatures().let { imageV.updateImageFeatures(it) }
        draggingNewUserGuideController?.hideView(getBubbleLayout())
        draggingNewUserGuideController?.hideView(getBubbleLayout2())
        // Repositioning waits until firstLayout is set and only applies while lines are drawn.
        if (drawingStrategyConfig.getLineVisible() && firstLayout) {
            updateNewUserGuidePosition()
        }
    }

    fun getContentSelectionState(): ContentSelectionState = contentSelectionState.value

    // Space left between the bottom of the transformed image and the bottom of the screen.
    fun updateBottomOffset(matrix: Matrix) {
        // Without a bitmap both sizes fall back to 0, so the mapped rect collapses to the matrix
        // translation and the offset is measured from that point.
        val contentHeight = contentSelectionViewModel.getBitmapLiveData().value?.height ?: 0
        val contentWidth = contentSelectionViewModel.getBitmapLiveData().value?.width ?: 0
        val rect = RectF(0f, 0f, contentWidth.toFloat(), contentHeight.toFloat())
        // For example, a 1000x2000 bitmap scaled by 0.5 and shifted down 100 px ends at 1100; on a
        // 2400 px screen the offset becomes 1300.
        matrix.mapRect(rect)
        baseOffsetY = ScreenUtil.getRealScreenHeightPixels(context) - rect.bottom
    }

    fun getDragAndDropImageView(): DragAndDropImageView = dragAndDropImageView.value

    fun setLabelAccessibility(label: LabelView, isSelected: Boolean) {
        label.setAccessibilityDelegate(SelectionAccessibilityDelegate(isSelected))
    }

    fun getDrawerState(): DrawerState = drawerStateViewModel.value

    fun applySelectionMatrix(selectedAction: SelectionAction, matrix: Matrix) {
        // The Size carries the segmentation index as width and the count as height, not pixel
        // dimensions.
        handleMenuDisplay(contentSelectionViewModel.calculateMenuDisplayType(selectedAction,
            matrix, Size(getSegmentationIndex(), getSegmentationCount())))
        // The guide is refreshed only if its bubble is already showing; a hidden bubble stays
        // hidden.
        if (drawingStrategyConfig.getLineVisible() && getGuideBubbleLayoutField().visibility == View.VISIBLE) {
            showSegmentationGuide()
        }
    }

    companion object {
        private const val TAG = "ContentSelectionFragmentRefactor"
    }
}
