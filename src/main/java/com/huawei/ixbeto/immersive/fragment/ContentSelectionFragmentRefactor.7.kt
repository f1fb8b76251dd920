package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.log.Logger
import textselect.menu.MenuController2
import text.highlight.HighlightTextSelectionLayer
import app.selection.overlay.mask.ContentDraggingOverlay
import app.selection.overlay.mask.TextMaskOverlay
import sheet.mode.config.DisplayConfigBuilder
import d.d.k.x0.fragment.model.BitmapItem
import app.ixbeto.sheet.state.DisplayModeState
import app.ixbeto.sheet.state.ResultState
import app.ixbeto.sheet.state.SelectState
import com.huawei.ixbeto.immersive.view.drawings.ImageSelection
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.viewmodel.DisplayMode
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import org.koin.core.component.KoinComponent

class ContentSelectionFragmentRefactor : Fragment(), KoinComponent {
    private var collectJob: Job? = null

    private var bottomOffset: Float = 0f
    private var baseOffsetY: Float = 0f
    private val stateHolder = DisplayConfigBuilder()

    private lateinit var rootView: View

    private lateinit var contentSelectionViewModel: SelectionFragmentViewModelRefactor

    private var contentHelper: MenuController2? = null



    /**
     * Runs for every emitted OCR result; a null result is logged and skipped, so the drawings stay
     * as they were.
     */
    private suspend fun observeMaskStatusFlow() {
        contentSelectionViewModel.maskStatusFlow().collect { ocrInfo ->
            Logger.error("ContentSelectionFragmentRefactor", "full init start")
            if (ocrInfo == null) {
                Logger.error("ContentSelectionFragmentRefactor", "invalid ocr result")
                return@collect
            }
            val maskDrawing = TextMaskOverlay(ocrInfo)
            val highlightLayer = HighlightTextSelectionLayer(ocrInfo)
            // Without a bitmap both sizes fall back to 0, which makes the inset rect below
            // inverted (right and bottom negative).
            val bitmapHeight = contentSelectionViewModel.getBitmapLiveData().value?.height ?: 0
            val bitmapWidth = contentSelectionViewModel.getBitmapLiveData().value?.width ?: 0
            val paddingValue = BaseAppUtil.getDimenPixelById(R.dimen.ui_6_dp).toInt()
            // Insets the selection frame by the padding on every side, e.g. a 1080x1920 bitmap
            // with 18 px padding gives Rect(18, 18, 1062, 1902).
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

            // The dragging overlay is put unconditionally, so it replaces any earlier entry under
            // the same key and follows the latest OCR result.
            val drawings: List<Nothing> = emptyList()
            val textDraggingLayer = ContentDraggingOverlay(ocrInfo, drawings, contentSelectionViewModel)
            cachedDrawings.put(textDraggingLayer.getKey(), textDraggingLayer)
            val contentSelectionImageView = getContentImageView()
            // Hands the view a list copy of the current map values.
            contentSelectionImageView.setDrawings(cachedDrawings.values.toList())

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
            // Without a menu controller or NLU info nothing is reloaded.
            val menuController = getSegmentationParams() ?: return@collect
            val nluInfo = contentSelectionViewModel.getNluInfo() ?: return@collect
            val point = contentSelectionViewModel.getClickPoint()
            menuController.showChip(nluInfo, PermissionCallback(this))
            menuController.showMenuAtLocation(point.x, point.y)
        }
    }
    private suspend fun observeSelectedService() {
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
                if (!displayMode) {
                    // Any state other than display mode first clears the open menu.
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
                    // Rectangle selection is enabled only for a cropped BitmapItem; any other or
                    // null selection data disables it.
                    stateHolder.setNorvoTixEnabled((feature.selectData as? BitmapItem)
                        ?.isCropped() ?: false)
                } else if(displayMode) {
                    // This config uses a fresh DisplayModeState, so the mask flag set further down
                    // only reaches the config built after the branch.
                    drawingStrategyConfig = stateHolder.createDisplayConfig(DisplayModeState())
                    refreshViewState()
                    resetSelectionState()
                    if ((feature as DisplayModeState).getDisplayMode() == DisplayMode.EXCLUDE) {
                        Logger.logInfo("ContentSelectionFragmentRefactor",
                            "state change to exclude")
                    } else {
                        Logger.logInfo("ContentSelectionFragmentRefactor",
                            "state change to all function type")
                        // With no guide controller the mask stays disabled.
                        stateHolder.setMaskEnabled(getNewUserGuideController()?.shouldShowGuide()
                            ?:false)
                    }
                }else {
                    Logger.logInfo("ContentSelectionFragmentRefactor", "state change to default branch")
                }
                // Rebuilt from the actual state, so flags set in the branches above take effect
                // here.
                drawingStrategyConfig = stateHolder.createDisplayConfig(feature)
                getContentImageView().setDrawingStrategy(drawingStrategyConfig.getDrawingStrategy())
                refreshViewState()
            }
    }

    /**
     * bottomOffset is truncated before use; e.g. globalY 1000, bottomOffset 200.6 and dp2Px(16) =
     * 48 give 1000 - 200 + 48 = 848.
     */
    fun toLocalY(globalY: Int): Int {
        return globalY - bottomOffset.toInt() + ScreenUtil.dp2Px(16.0f)
    }

    /**
     * True when the image's Y translation sits above baseOffsetY; both values are truncated, e.g.
     * 300.7 vs 120.9 compares 300 > 120.
     */
    fun isContentOffscreen(): Boolean {
        val matrixValue = FloatArray(9)
        contentSelectionViewModel.getImageMatrix().getValues(matrixValue)
        return baseOffsetY.toInt() > matrixValue[Matrix.MTRANS_Y].toInt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(2131558530, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops guide views and image references so the bitmaps are not held after destruction.
        getGuideLayout().removeAllViews()
        getDragAndDropImageView().setImageBitmap(null)
        getDragAndDropImageView().setImageDrawable(null)
        getContentSelectionImageView().unregisterTouchExplorationListener()
        getContentSelectionImageView().setImageBitmap(null)
        getContentSelectionImageView().setImageDrawable(null)
        // Offsets return to 0 so a reused instance starts from the same baseline.
        baseOffsetY = 0f
        bottomOffset = 0f
    }

}
