package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.dragdrop2.DragAndDropSegmentationImageBean
import app.dragdrop2.NlpMenuController
import app.immersive.drag.DraggableDataSelectionInfo
import app.immersive.menu.DefaultMenuDisplayType
import app.immersive.menu.DraggableMenuDisplayType
import app.immersive.menu.MagnifierDisplayData
import app.immersive.menu.MenuDisplayType
import app.immersive.menu.NlpMenuDisplayType
import app.immersive.menu.TextSelectMenuDisplayType
import sheet.mode.config.DisplayConfigBuilder
import app.selection.overlay.state.OverlayVisibility
import textselect.menu.MenuController2
import app.textselect.UserSelectionNlpInfo
import com.huawei.ixbeto.immersive.newuserguide.NewUserGuideControllerRefactor
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.data.MaskContour
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {

    companion object {
        const val TAG = "ContentSelectionFragmentRefactor"
        const val HAS_TEXT_SELECTED_END = "hasTextSelectedEnd"
        const val SEGMENTATION_NEW_GUIDE_SHOWN = "is_segmentation_new_user_guide_shown"
    }

    private lateinit var drawingStrategyConfig: OverlayVisibility


    private val stateHolder: DisplayConfigBuilder = DisplayConfigBuilder()

    lateinit var rootView: View
    private var newUserGuideShownTime = 0L
    private var hasTouched = false

    private var newUserGuideController: NewUserGuideControllerRefactor? = null
    private var contentHelper: MenuController2? = null

    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private val labelViews: List<LabelView> = ArrayList()

    private var nlpMenu: NlpMenuController? = null

    /**
     * Drag handling runs on the main thread and waits for pendingJob first, so earlier work
     * finishes before the animations are cancelled and the image is marked ready.
     */
    private fun handleDraggableDataSelectionInfo(content: DraggableDataSelectionInfo): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            pendingJob?.await()
            dragAndDropImageView.cancelScaleAnimation()
            rippleGridView.cancelRippleEffect()
            isImageReady = true
            // The bitmap is null when the drawable is not a BitmapDrawable, and the null is passed
            // on as it is.
            val imageBitmap = (contentSelectionImageView.drawable as? BitmapDrawable)?.bitmap
            // An empty dragAndDropData gives false, so that input takes the processSegmentedBitmap
            // branch.
            val hasCandidate = content.dragAndDropData.any { it is DragAndDropSegmentationImageBean }
            if (hasCandidate) {
                applyCandidateSegments(emptyList())
                PreferenceUtil.writeBoolean(SEGMENTATION_NEW_GUIDE_SHOWN, true)
                // A forced drag only releases the latch, skipping segmentation and the wait for
                // drag end.
                if (content.isForceDragging) {
                    countDownLatch?.countDown()
                } else {
                    attachContext(dragAndDropImageView.context.applicationContext)
                    // Segmentation runs in its own coroutine, so the drag state update and latch
                    // release do not wait for it.
                    lifecycleScope.launch(Dispatchers.Main) {
                        segmentDraggableBitmap(content, imageBitmap)
                    }
                    onDragStateChanged(content)
                    countDownLatch?.countDown()
                    // The wait for drag end runs on IO so the main thread stays free. The matrix
                    // is applied only after it returns.
                    withContext(Dispatchers.IO) {
                        awaitDragEnd()
                    }
                }
            } else {
                attachContext(dragAndDropImageView.context.applicationContext)
                processSegmentedBitmap(content, imageBitmap)
            }
            // Candidate segments use the image view's current matrix. Other data uses the view
            // model's drag matrix.
            val matrix = if ( hasCandidate ) dragAndDropImageView.imageMatrix else contentSelectionViewModel.getDragMatrix()
            applyMatrixToDragItem(content, matrix)
        }
    }

    private fun bindDragAndDropSelection(selectionInfo: DraggableDataSelectionInfo, renderMatrix: Matrix) {
        contentSelectionViewModel.bindDragAndDropView(dragAndDropImageView, renderMatrix, selectionInfo)
        // The listener captures this selectionInfo. Binding again replaces it on the same view.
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
                // All menus are hidden only when the flag is set, after the given delay.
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
                hideAllMenus()
                magnifierController?.hideMagnifier()
                // The stored flag restores the view model's text-selected-end state.
                if (PreferenceUtil.readBoolean(HAS_TEXT_SELECTED_END, false)) {
                    contentSelectionViewModel.setTextSelectedEnd(true)
                }
                newUserGuideController?.recordTextSelectedEnd()
                hasTouched = true
                newUserGuideController?.updateNewUserGuide(newUserGuideView)
                // positionList is read at indices 0 and 1, so it needs at least two entries. The
                // toolbar shows only while the mask is visible.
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
                val menuPoint = nluInfo?.let { calculateNluMenuPoint(it) }
                // A menu point exists only when nluInfo is non-null. Both are stored before the
                // touch is dispatched.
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
                contentHelper?.hideFloatingToolbar(-1)
                // The magnifier updates only while highlights are visible. Otherwise it stays
                // hidden from an earlier call.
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
     * Order matters here: the loading view is hidden, the ripple plays, its end is awaited, and
     * only then is the contour shown.
     */
    private suspend fun triggerCombinedAnimation(contour: MaskContour) {
        configLoadingView.visibility = View.GONE
        rippleGridView.visibility = View.VISIBLE
        val minRect = contour.minRect
        // Without a minRect, the ripple is centred on the default PointF, which is (0,0).
        val point = minRect?.let {
            contentSelectionViewModel.calculateCenterPoint(Point(it.centerX(), it.centerY()))
        } ?: PointF()
        val rippleShape = contentSelectionViewModel.createRipplePath(contour, null)
        rippleGridView.triggerRippleEffect(rippleShape, point)
        // Waiting for the ripple to end on IO keeps the main thread free while the contour effect
        // is held back.
        withContext(Dispatchers.IO) {
            rippleGridView.checkAnimationEnd()
        }

        showContourEffect(contour)
    }

    /**
     * Hides the NLP menu and replaces the selection info with a fresh one from create().
     */
    private fun resetSelectionState() {
        nlpMenu?.hideMenu()
        contentSelectionViewModel.setSelectionNlpInfo(UserSelectionNlpInfo.create())
    }

}
