/*
 * Holds the state behind an image selection screen. It collects a background-image stream and a
 * page-detection stream, converts each detection result into an OcrSelection and exposes these,
 * with derived keyword and feature lists, through flows. Callers store the current selection
 * objects by tag and then ask it for page items, menu types and positions, magnifier and bound
 * points, outline paths and drag shadows. Image coordinates are mapped to screen coordinates
 * through imageMatrix. Each new non-null detection result cancels and restarts the collection of
 * image feature data, which is filtered and pushed to a replaying flow.
 */
package com.huawei.ixbeto.immersive.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.Size
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.huawei.common.bean.ocr.OcrTextResult.NluInfo
import com.huawei.common.router.AssociativeSearchStrategy
import com.huawei.ixbeto.immersive.data.usecase.FetchBackgroundImageUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchImageFeatureDataUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchPageDetectDataUseCase
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.ixbeto.sheetuikit.data.MaskContour
import com.huawei.ixbeto.sheetuikit.data.SegmentedImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.common.R

import app.modules.base.log.logd
import app.modules.base.log.loge
import app.modules.base.log.logi
import app.modules.base.log.logw
import app.geometry.pointAlongLine
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.chip.factory.ChipData
import app.segment.card.model.ActionCard
import ocr.result.QrOcrResult
import ocr.result.ImageItem
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.selection.overlay.ImageSelectionContent
import app.immersive.menu.DefaultMenuDisplayType
import app.immersive.menu.MagnifierDisplayData
import app.immersive.menu.MenuDisplayType
import app.immersive.menu.NlpMenuDisplayType
import app.immersive.menu.TextSelectMenuDisplayType
import app.immersive.drag.DraggableDataSelectionInfo
import app.dragdrop.ImageDragShadowBuilder
import app.imageinfo.processor.ImageInfoProcessor
import app.koin.log.KoinLogger
import app.widget.popup.PopupWidget
import app.selection.event.ServiceInfo as ImageSearchResult
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.EmptyItem
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem
import app.ocr.selection.OcrSelection
import app.loadingstrategy.sort.ObjectResultSorter
import app.core.RectUtil
import app.segment.SegmentationHelper
import app.source.ScanSourceMode
import app.ocr.select.getSelectedText
import app.textselect.TextPosition
import app.textselect.UserSelectionInfo
import app.textselect.UserSelectionNlpInfo
import app.textselect.getWordPoints

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.math.BigDecimal

import kotlin.math.max
import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

private const val TAG = "SelectionFragmentViewRefineRefactor"

/**
 * Most getters read shared mutable state: selectionInfoFlow, bitmapFlow and selectionInfoMap are
 * filled over time, so results depend on what has arrived or been stored before the call.
 */
class SelectionFragmentViewModelRefactor(
    private val fetchPageDetectDataUseCase: FetchPageDetectDataUseCase,
    private val fetchBackgroundImageUseCase: FetchBackgroundImageUseCase,
    private val fetchImageFeatureDataUseCase: FetchImageFeatureDataUseCase
) : ViewModel(), KoinComponent {

    /**
     * Latest converted page-detection result; null until the first non-initial result arrives, and
     * reset to null whenever the converter returns null. Almost every text and image method reads
     * its textResult, label, info or items.
     */
    private val selectionInfoFlow: MutableStateFlow<OcrSelection?> = MutableStateFlow(null)

    private val maskStatusConvertor: MaskStatusConverterImpl by lazy { MaskStatusConverterImpl() }
    /**
     * Current background bitmap, null until the source stream emits its first value after the
     * skipped one; every bitmap consumer also checks isRecycled before use.
     */
    private val bitmapFlow: MutableStateFlow<Bitmap?> = MutableStateFlow(null)
    private val nluInfoFlow: MutableStateFlow<List<NluInfo>> = MutableStateFlow(listOf())
    /**
     * replay = 1 lets a collector that subscribes late still get the most recent feature list.
     */
    private val imageFeatureFlow: MutableSharedFlow<List<ImageFeatureData>> = MutableSharedFlow(replay = 1)
    private val searchResultFlow: MutableStateFlow<ImageSearchResult?> = MutableStateFlow(null)
    private val userGuideFinishedFlow = MutableStateFlow(false)
    /**
     * Stored and returned as set; nothing in this class reads it for its own logic.
     */
    private var selectedNluInfo: NluInfo? = null
    private val contentDraggingProcessor = ContentDraggingProcessor()
    /**
     * Handle to the running feature-data collection, kept so that a newer detection result can
     * cancel the older collector first.
     */
    private var contentDraggingJob: Job? = null

    private var isNlpMenuEnabled: Boolean = false
    /**
     * Keyed by SelectionInfo.getTag(); storing an info with an existing tag replaces the previous
     * one.
     */
    private var selectionInfoMap = HashMap<String, SelectionInfo>()
    var nluDetailMap: MutableMap<NluInfo, ChipData> = LinkedHashMap()
    /**
     * Subtracted from the usable screen height in clampYForMenu and isNlpMenuPlaceable so the menu
     * stays above this inset.
     */
    private var bottomInset = 0
    /**
     * Both are cached only by isSegmentedImageInfoOverlappedWithCaImageInfo and stay null until it
     * finds a match.
     */
    private var segmentedImageInfo: SegmentedImageInfo? = null
    private var caImageInfo: CaImageInfo? = null
    /**
     * Image-to-screen transform; getNluMenuPosition, getQrCodePathPoints, createQrCodeSelectedData
     * and the default of mapPoint read this field, while other mapping methods take a matrix
     * parameter.
     */
    var imageMatrix: Matrix = Matrix()
    /**
     * Compared with imageMatrix by isScaleChanged; callers must store the previous matrix here
     * themselves.
     */
    var prevImageMatrix: Matrix = Matrix()
    /**
     * Returned as a live mutable list; this class only reads it, in
     * isSegmentedImageInfoOverlappedWithCaImageInfo.
     */
    private val imageFeatureList: MutableList<ImageFeatureData> = ArrayList()
    var lastTouchPoint = PointF()

    init {
        // Both streams are collected in one coroutine. The bitmap stream is launched as a child so
        // that it runs in parallel, because the collect on the page-detection stream below
        // suspends until that stream ends.
        viewModelScope.launch {
            val imageUseCase = fetchBackgroundImageUseCase.observeData()
            logi(TAG, "imageUseCase $imageUseCase")
            // 首个值为初始值，跳过
            launch {
                imageUseCase.drop(1)
                    .catch { }
                    .collect {
                        // catch with an empty body swallows upstream errors, which ends this
                        // collection without crashing the scope.
                        bitmapFlow.value = it
                    }
            }

            val pageDetectUseCase = fetchPageDetectDataUseCase.observeData()
            logd(TAG, "pageDetectUseCase $pageDetectUseCase")
            pageDetectUseCase
                .drop(1)
                .catch { }
                .collect { result ->
                    val selection = maskStatusConvertor.convert(result)
                    selectionInfoFlow.value = selection
                    if (selection != null) {
                        prepareKeyWords(selection)
                        // The old feature collector captured the previous result's nonQrRects, so
                        // it is cancelled before a new one is started for this result.
                        contentDraggingJob?.cancel()
                        contentDraggingJob = prepareContentDraggingData(result)
                    }
                }
        }
    }

    fun toSelectionInfo(
        selectData: PageItem,
    ): SelectionInfo? {
        // An image item keeps its contour from regions but gets an empty label.
        if (selectData is BitmapItem) {
            val contour = selectData.regions?.toList()
            return ImageSelectionContent(selectData.rect, "", contour)
        }
        // A text selection item carries the SelectionInfo it was built from, so that object is
        // handed back unchanged.
        if (selectData is SelectItem) {
            return selectData.selectOfflineInfo
        }
        // Any other item maps to an empty rect with an empty label.
        return ImageSelectionContent(Rect(), "")
    }

    fun setNlpMenuEnabled(isEnabled: Boolean) {
        isNlpMenuEnabled = isEnabled
    }

    // 处理拖拽开始
    fun doDrag(view: View, imageMatrix: Matrix, selectionInfo: DraggableDataSelectionInfo) {
        logi(TAG, "doDrag")
        // Only an ImageView showing a BitmapDrawable yields a bitmap; otherwise bitmap is null and
        // the drag is abandoned at the check below.
        val bitmap = (view as? ImageView)?.drawable.let { it as? BitmapDrawable }?.bitmap
        // The crop works in bitmap coordinates, so the selection rect is first shifted by
        // clipRectToBounds so its left and top are not negative.
        val dragBitmap = BitmapUtil.cropBitmap(
            bitmap,
            clipRectToBounds(selectionInfo.dragAndDropMaxAreaRect)
        )
        // The cropped piece is scaled by the matrix's horizontal scale only, so the shadow matches
        // the on-screen size of the selection.
        val scaledBitmap = BitmapUtil.scaleBitmap(dragBitmap, getScale(imageMatrix))
        // The same selection rect mapped into view coordinates and rounded outward; its top-left
        // is the shadow's origin.
        val imageBound = mapRectToRect(selectionInfo.dragAndDropMaxAreaRect ?: Rect(), imageMatrix)
        // 拖拽的触摸点
        val mappedTouchPoint = mapPoint(selectionInfo.eventPosition, imageMatrix)
        val touchPoint = Point(mappedTouchPoint.x.toInt(), mappedTouchPoint.y.toInt())
        // Example: touch mapped to (420, 610) and image bound starting at (400, 500) give a touch
        // point of (20, 110) inside the shadow.
        val touchPointRelativeToImage = Point(touchPoint.x - imageBound.left, touchPoint.y - imageBound.top)
        if (scaledBitmap != null && !scaledBitmap.isRecycled) {
            contentDraggingProcessor.doDrag(view, scaledBitmap, selectionInfo.dragAndDropData, touchPointRelativeToImage)
            return
        }
        loge(TAG, "bitmap is null or recycled")
    }

    /**
     * Entries whose ActionCard has no info are dropped; the rest keep the input map's iteration
     * order because the result is a LinkedHashMap. The second ChipData argument is always 0.
     */
    private fun toChipDataMap(map: Map<NluInfo, ActionCard>) : MutableMap<NluInfo, ChipData> {
        val result = LinkedHashMap<NluInfo, ChipData>()
        map.forEach { entry ->
            val nluInfo = entry.key
            val actionCard = entry.value
            val detailInfo = actionCard.info
            detailInfo?.let {
                result[nluInfo] = ChipData(detailInfo.cardType, 0, actionCard.label, detailInfo.extraInfo)
            }
        }
        return result
    }

    fun setBottomInset(inset: Int) {
        bottomInset = inset
    }

    /**
     * Returns null when the contour or its point list is null. Points stay in image coordinates;
     * callers apply a matrix afterwards.
     */
    fun contourToPath(contour: MaskContour?): Path? {
        return contour?.contour?.let { points ->
            val path = Path()
            path.reset()
            // Contours of 200 or more points are thinned before drawing; shorter ones are used as
            // given.
            val downsampledPoints = downsamplePoints(points)
            // The path starts at the first point, lineTo then runs through every point including
            // the first again, and close joins the last point back to the start.
            path.moveTo(downsampledPoints[0].x.toFloat(), downsampledPoints[0].y.toFloat())
            downsampledPoints.forEach { point ->
                path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
            path.close()
            path
        }
    }

    /**
     * Does nothing unless a text selection is stored and resolves to a SelectItem.
     */
    fun share(context: Context) {
        logi(TAG, "share")
        val text = getSelectedText() ?: return
        // Only the text length and the source type are passed to the logger, not the text itself.
        get<KoinLogger>().logWarn(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        var serviceInfo = ""
        // If building the JSON fails, serviceInfo stays empty and the widget is still called with
        // it.
        try {
            serviceInfo = JSONObject().put("description", text).toString()
        } catch (e: JSONException) {
            loge(TAG, "JSONException: share")
        }
        val shareService = PopupWidget(context)
        shareService.onResult(-1, -1, serviceInfo)
        shareService.setOnRegisterResultCallback { _, _, _ ->
            logw(TAG, "shareService not installed")
        }
    }

    /**
     * Exposes the mutable flow typed as read-only; callers can cast but should only read.
     */
    fun getBitmapFlow(): StateFlow<Bitmap?> {
        return bitmapFlow
    }

    /**
     * Builds the translation item from the stored text selection with isCenter set to false, and
     * returns null when no UserSelectionInfo is stored or the result is not a SelectItem.
     */
    fun translate(): SelectItem? {
        logi(TAG, "translate")
        val currentUserSelection = getSelectionInfo("UserSelectionInfo").let {
            (it as? UserSelectionInfo ?: return null)
        }
        val selectData = toSelectData(currentUserSelection, false)
        // The logged length is 0 when toSelectData falls back to a non-text item.
        val text = if (selectData is SelectItem) selectData.plainSelectText else ""
        get<KoinLogger>().logError(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        return selectData as? SelectItem
    }

    fun getSelectedNluInfo(): NluInfo? {
        return selectedNluInfo
    }

    /**
     * Sorts the current items, picks one with pickImageItem, and wraps the resulting page item as
     * a recognition service result. The int received as screenWidth is forwarded unchanged as
     * createImageSearchResult's serviceId.
     */
    private fun buildSearchResult(
        selectionInfoFlow: MutableStateFlow<OcrSelection?>,
        screenWidth: Int,
        isRectContainCenter: Boolean
    ): ImageSearchResult {
        val imageItems = ObjectResultSorter(selectionInfoFlow.value?.items, isRectContainCenter).getSortedObjects()
        // With no sorted items and no mainItem, a default ImageItem is used so a result is always
        // built.
        val selectedImageItem = imageItems.pickImageItem(selectionInfoFlow) ?: ImageItem.createDefault()
        return ImageSearchResult(
            ServiceType.RECOGNITION,
            createImageSearchResult(selectedImageItem, screenWidth, imageItems)
        )
    }

    /**
     * Lookups elsewhere use the literal tags "UserSelectionInfo", "UserSelectionNlpInfo" and
     * "DraggableDataSelectionInfo", so getTag must return exactly these strings for those lookups
     * to find the stored objects.
     */
    fun putSelectionInfo(newSelectionInfo: SelectionInfo) {
        selectionInfoMap[newSelectionInfo.getTag()] = newSelectionInfo
    }

    /**
     * Runs on the main dispatcher; as a StateFlow, emitting the value it already holds does not
     * notify collectors again.
     */
    fun updateUserGuideFinishedStatus(isFinished: Boolean): Job = viewModelScope.launch(Dispatchers.Main) {
        userGuideFinishedFlow.emit(isFinished)
    }

    fun getImageFeatureFlow(): SharedFlow<List<ImageFeatureData>> {
        return imageFeatureFlow.asSharedFlow()
    }

    // 把越界的左、上边平移回图片内
    private fun clipRectToBounds(originRect: Rect?): Rect? {
        if (originRect == null) {
            return null
        }
        // A copy is edited so the caller's rect is untouched. Example: (-20, 10, 80, 60) becomes
        // (0, 10, 100, 60), keeping width 100 and height 50.
        val rect = Rect(originRect)
        if (originRect.left < 0) {
            rect.left = 0
            rect.right = rect.right - originRect.left
        }

        if (originRect.top < 0) {
            rect.top = 0
            rect.bottom = rect.bottom - originRect.top
        }

        return rect
    }

    fun getCaImageInfo(): CaImageInfo? {
        return caImageInfo
    }

    /**
     * Returns the four screen corners of the word under the endpoint currently being dragged, used
     * to place the magnifier.
     */
    private fun getSelectionPathPoints(
        currentUserSelectionInfo: UserSelectionInfo,
        imageMatrix: Matrix
    ): List<PointF> {
        val lines = selectionInfoFlow.value?.textResult?.lines ?: return emptyList()
        // Only a selection with exactly a start and an end position is handled; anything else
        // returns an empty list.
        if (currentUserSelectionInfo.getSelectedItems().size != 2) {
            return emptyList()
        }
        // The endpoint flagged as in use decides which word is shown; when endpoint 1 is not
        // flagged, endpoint 2 is used.
        val position = if (currentUserSelectionInfo.isUsingEndPoint1Select) {
            currentUserSelectionInfo.endPoint1SelectionInfo
        } else {
            currentUserSelectionInfo.endPoint2SelectionInfo
        }
        // getWordPoints supplies corners in the order left-top, right-top, right-bottom,
        // left-bottom. A missing word or corner becomes (0, 0) rather than failing.
        val leftTop = floatArrayOf(
            position.getWordPoints(lines)?.get(0)?.x?.toFloat() ?: 0f,
            position.getWordPoints(lines)?.get(0)?.y?.toFloat() ?: 0f
        )
        val rightTop = floatArrayOf(
            position.getWordPoints(lines)?.get(1)?.x?.toFloat() ?: 0f,
            position.getWordPoints(lines)?.get(1)?.y?.toFloat() ?: 0f
        )
        val rightBottom = floatArrayOf(
            position.getWordPoints(lines)?.get(2)?.x?.toFloat() ?: 0f,
            position.getWordPoints(lines)?.get(2)?.y?.toFloat() ?: 0f
        )
        val leftBottom = floatArrayOf(
            position.getWordPoints(lines)?.get(3)?.x?.toFloat() ?: 0f,
            position.getWordPoints(lines)?.get(3)?.y?.toFloat() ?: 0f
        )
        // mapPoints edits each array in place, turning image coordinates into screen coordinates
        // with the given matrix.
        imageMatrix.mapPoints(leftTop)
        imageMatrix.mapPoints(rightTop)
        imageMatrix.mapPoints(rightBottom)
        imageMatrix.mapPoints(leftBottom)
        return listOf(
            PointF(leftTop[0], leftTop[1]),
            PointF(rightTop[0], rightTop[1]),
            PointF(rightBottom[0], rightBottom[1]),
            PointF(leftBottom[0], leftBottom[1])
        )
    }

    /**
     * Returns the top-left and bottom-right screen points of a padded box around the text
     * selection, for the text selection menu; empty when there is no text result or not exactly
     * two positions.
     */
    private fun getSelectionBounds(
        currentUserSelectionInfo: UserSelectionInfo,
        imageMatrix: Matrix
    ): List<Point> {
        val lines = selectionInfoFlow.value?.textResult?.lines ?: return emptyList()
        val positions = currentUserSelectionInfo.getSelectedItems()
        val padding = BaseAppUtil.dpToPixel(9.5f)
        if (positions.size != 2) {
            return emptyList()
        }
        // The start word gives its left edge (corners 0 and 3) and the end word gives its right
        // edge (corners 1 and 2).
        val startTop = floatArrayOf(
            positions[0].getWordPoints(lines)?.get(0)?.x?.toFloat() ?: 0f,
            positions[0].getWordPoints(lines)?.get(0)?.y?.toFloat() ?: 0f
        )
        val startBottom = floatArrayOf(
            positions[0].getWordPoints(lines)?.get(3)?.x?.toFloat() ?: 0f,
            positions[0].getWordPoints(lines)?.get(3)?.y?.toFloat() ?: 0f
        )
        val endTop = floatArrayOf(
            positions[1].getWordPoints(lines)?.get(1)?.x?.toFloat() ?: 0f,
            positions[1].getWordPoints(lines)?.get(1)?.y?.toFloat() ?: 0f
        )
        val endBottom = floatArrayOf(
            positions[1].getWordPoints(lines)?.get(2)?.x?.toFloat() ?: 0f,
            positions[1].getWordPoints(lines)?.get(2)?.y?.toFloat() ?: 0f
        )
        imageMatrix.mapPoints(startTop)
        imageMatrix.mapPoints(startBottom)
        imageMatrix.mapPoints(endTop)
        imageMatrix.mapPoints(endBottom)
        val paddingPx = padding.toFloat()
        // Each anchor is derived by pointAlongLine from one corner toward the other corner of the
        // same edge, using the padding as the distance.
        val startAnchor = PointF(startTop[0], startTop[1]).pointAlongLine(
            PointF(startBottom[0], startBottom[1]),
            paddingPx
        )
        val endAnchor = PointF(endBottom[0], endBottom[1]).pointAlongLine(
            PointF(endTop[0], endTop[1]),
            paddingPx
        )
        // Min and max make the box correct whatever the relative positions of the two anchors.
        // Example: anchors (100, 200) and (300, 260) with 25 px padding give (75, 175) and (325,
        // 285).
        val minX = min(startAnchor.x, endAnchor.x)
        val minY = min(startAnchor.y, endAnchor.y)
        val maxX = max(startAnchor.x, endAnchor.x)
        val maxY = max(startAnchor.y, endAnchor.y)
        return listOf(
            Point((minX - paddingPx).toInt(), (minY - paddingPx).toInt()),
            Point((maxX + paddingPx).toInt(), (maxY + paddingPx).toInt())
        )
    }

    // 根据第四个点到第三个点的中点作为菜单的中线
    fun getNluMenuPosition(nluInfo: NluInfo, menuWidth: Int, menuHeight: Int): PointF? {
        // Only the last point group is used, and it must hold exactly four points ordered
        // left-top, right-top, right-bottom, left-bottom; otherwise null is returned.
        val nluPointsGroup = nluInfo.segmentedPointsGroup.last()
        if (nluPointsGroup.size != 4) {
            return null
        }
        val leftBottom = floatArrayOf(nluPointsGroup[3].x.toFloat(), nluPointsGroup[3].y.toFloat())
        val rightBottom = floatArrayOf(nluPointsGroup[2].x.toFloat(), nluPointsGroup[2].y.toFloat())
        val leftTop = floatArrayOf(nluPointsGroup[0].x.toFloat(), nluPointsGroup[0].y.toFloat())
        val rightTop = floatArrayOf(nluPointsGroup[1].x.toFloat(), nluPointsGroup[1].y.toFloat())
        // 对4点进行imageMatrix映射
        imageMatrix.mapPoints(leftBottom)
        imageMatrix.mapPoints(rightBottom)
        imageMatrix.mapPoints(leftTop)
        imageMatrix.mapPoints(rightTop)
        // 菜单的中线，x为左底右底中点
        var centerLineX = (leftBottom[0] + rightBottom[0]) / 2
        // When the menu fits below the text it goes 2dp under the lower bottom corner; otherwise
        // it is placed 2dp under the lower of the two top corners.
        var centerLineY: Float = if (isNlpMenuPlaceable(leftBottom[1], rightBottom[1], menuHeight)) {
            max(leftBottom[1], rightBottom[1]) + BaseAppUtil.getDimenPixelById(R.dimen.ui_2_dp).toFloat()
        } else {
            max(leftTop[1], rightTop[1]) + BaseAppUtil.getDimenPixelById(R.dimen.ui_2_dp).toFloat()
        }
        // After clamping, the x value is the menu's left edge as returned by clampXForMenu, not
        // its center.
        centerLineX = clampXForMenu(centerLineX, menuWidth)
        centerLineY = clampYForMenu(centerLineY, menuHeight)
        // Without an app context no screen size is known and null is returned.
        val context = BaseAppUtil.getContext() ?: return null
        val windowWidth = ScreenUtil.getScreenWidth(context)
        val screenHeight = ScreenUtil.getRealScreenHeightPixels(context)
        // 检查是否有一部分在屏幕内
        val isInsideScreenHorizontal =
            !(leftBottom[0] < 0 && rightBottom[0] < 0) &&
                !(leftBottom[0] > windowWidth && rightBottom[0] > windowWidth)
        val isInsideScreenVertical =
            !(leftBottom[1] < 0 && rightBottom[1] < 0) &&
                !(leftBottom[1] > screenHeight && rightBottom[1] > screenHeight)
        if (!isInsideScreenHorizontal || !isInsideScreenVertical) {
            return null
        }
        return PointF(centerLineX, centerLineY)
    }

    /**
     * Centers the menu on centerLineX and returns its left edge, clamped to a 12dp margin on each
     * side; returns 0 with no context.
     */
    fun clampXForMenu(centerLineX: Float, menuWidth: Int): Float {
        val context = BaseAppUtil.getContext() ?: return 0f
        val screenHorizontalPadding = BaseAppUtil.getDimenPixelById(R.dimen.ui_12_dp).toFloat()
        val windowWidth = ScreenUtil.getScreenWidth(context)

        // menuWidth / 2 is integer division, so a 201 px menu is offset by 100 px.
        var nluMenuLeftX = centerLineX - menuWidth / 2
        var nluMenuRightX = nluMenuLeftX + menuWidth

        // Example with a 1080 px screen and 36 px margin: center 100 and width 200 give left 0, so
        // 36 is returned; center 1000 gives right edge 1100, so 1080 - 36 - 200 = 844 is returned.
        return if (nluMenuLeftX < screenHorizontalPadding) {
            screenHorizontalPadding
        } else if (nluMenuRightX > windowWidth - screenHorizontalPadding) {
            windowWidth - screenHorizontalPadding - menuWidth
        } else {
            nluMenuLeftX
        }
    }

    /**
     * Clamps a top y value between a 16dp top margin and the lowest top that still leaves the
     * menu, the margin and bottomInset on screen; returns 0 with no context.
     */
    fun clampYForMenu(centerLineY: Float, menuHeight: Int): Float {
        val context = BaseAppUtil.getContext() ?: return 0f
        val screenVerticalPadding = BaseAppUtil.getDimenPixelById(R.dimen.ui_16_dp).toFloat()
        val screenHeight = ScreenUtil.getRealScreenHeightPixels(context)
        // Example: screen 2400, menu 300, margin 48 and inset 100 give a limit of 1952, so 2000
        // becomes 1952.
        var max = screenHeight - menuHeight - screenVerticalPadding - bottomInset

        return if (centerLineY < screenVerticalPadding) {
            screenVerticalPadding
        } else if (centerLineY > max) {
            max
        } else {
            centerLineY
        }
    }

    // 菜单能否放在文字下方
    fun isNlpMenuPlaceable(firstBottomY: Float, secondBottomY: Float, menuHeight: Int): Boolean {
        // With no context this returns false, which makes getNluMenuPosition use the top-corner
        // placement.
        val context = BaseAppUtil.getContext() ?: return false
        val screenVerticalPadding = BaseAppUtil.getDimenPixelById(R.dimen.ui_16_dp).toFloat()
        // The lower of the two bottom corners must be below the screen top and leave room for the
        // menu, a 16dp margin, bottomInset and the 2dp gap.
        val bottomY = max(firstBottomY, secondBottomY)
        val isBelowTop = bottomY > 0f
        val isAboveLimit = bottomY < ScreenUtil.getRealScreenHeightPixels(context) - menuHeight -
            screenVerticalPadding - bottomInset - BaseAppUtil.getDimenPixelById(R.dimen.ui_2_dp)
        return isBelowTop && isAboveLimit
    }

    /**
     * Converts a stored selection into a page item: text selections become a SelectItem, image
     * selections a BitmapItem over the current bitmap, and anything else an EmptyItem.
     */
    fun toSelectData(content: SelectionInfo, isCenter: Boolean = true): PageItem {
        return when (content) {
            is UserSelectionInfo -> {
                logi(TAG, "selection content change, type is text")
                val ocrResult = selectionInfoFlow.value?.textResult
                val selectedText = selectionInfoFlow.value?.label ?: ""
                // isCenter is passed to getSelectedText unchanged; with no OCR result the text is
                // empty.
                val text = ocrResult?.getSelectedText(content, isCenter) ?: ""
                // The whole selection's label goes in as the second argument and the SelectionInfo
                // is kept as selectOfflineInfo, which toSelectionInfo returns later.
                SelectItem(text, selectedText, null, ocrResult, selectOfflineInfo = content)
            }

            is ImageSelectionContent -> {
                logi(TAG, "selection content change, type is image")
                val selectedBitmap = bitmapFlow.value
                // Without a usable bitmap no image item can be built, so an EmptyItem is returned
                // instead.
                if (selectedBitmap == null || selectedBitmap.isRecycled) {
                    loge(TAG, "invalid bitmap")
                    return EmptyItem()
                }
                var data: PageItem =
                    BitmapItem(Rect(content.targetRect),
                        selectedBitmap,
                        content.type,
                        selectionInfoFlow.value?.info,
                        1.0f,
                        items = content.firstCategory
                    )
                data
            }

            else -> EmptyItem()
        }
    }

    fun getSearchResultFlow(): StateFlow<ImageSearchResult?> {
        return searchResultFlow
    }

    // 优先取排序后的第一项，否则取识别结果对应的图片项
    private fun List<ImageItem>.pickImageItem(selectionInfoFlow: MutableStateFlow<OcrSelection?>) =
        if (isNotEmpty()) {
            firstOrNull()
        } else {
            selectionInfoFlow.value?.mainItem
        }

    fun getImageFeatureList(): MutableList<ImageFeatureData> {
        return imageFeatureList
    }

    fun getNluInfoFlow(): StateFlow<List<NluInfo>> = nluInfoFlow

    fun getSelectionInfoFlow(): StateFlow<OcrSelection?> {
        return selectionInfoFlow
    }

    /**
     * Reads only the horizontal scale entry of the matrix; the drag bitmap is scaled uniformly by
     * it.
     */
    private fun getScale(matrix: Matrix): Float {
        val values = FloatArray(9)
        matrix.getValues(values)
        return values[Matrix.MSCALE_X].toFloat()
    }

    /**
     * Chooses the menu for a selection state from the three stored selection kinds; the order of
     * the checks sets precedence, so a valid text selection wins over an NLP selection, which wins
     * over draggable content.
     */
    fun getMenuDisplayType(
        state: SelectionAction,
        matrix: Matrix,
        nlpMenuSize: Size
    ): MenuDisplayType {
        val currentUserSelectionInfo =
            getSelectionInfo("UserSelectionInfo") as? UserSelectionInfo
        val currentUserSelectionNlpInfo =
            getSelectionInfo("UserSelectionNlpInfo") as? UserSelectionNlpInfo
        val currentDraggableDataSelectionInfo =
            getSelectionInfo("DraggableDataSelectionInfo") as? DraggableDataSelectionInfo
        logd(
            TAG,
            "getMenuDisplayType, currentUserSelectionInfo isValid:" +
                " ${currentUserSelectionInfo?.isValid()}, currentUserSelectionNlpInfo isValid:" +
                " ${currentUserSelectionNlpInfo?.isValid()}"
        )

        return when (state) {
            ConfirmAction -> {
                // While an endpoint is being dragged with the NLP menu enabled, the magnifier is
                // shown at the dragged word with a 9.5dp padding.
                if (isNlpMenuEnabled && currentUserSelectionInfo?.isValid() == true &&
                    currentUserSelectionInfo.isSelecting()) {
                    MagnifierDisplayData(
                        currentUserSelectionInfo.isUsingEndPoint1Select,
                        currentUserSelectionInfo.isUsingEndPoint2Select,
                        getSelectionPathPoints(currentUserSelectionInfo, matrix),
                        BaseAppUtil.dpToPixel(9.5f)
                    )
                } else if (currentDraggableDataSelectionInfo?.isValid() == true) {
                    DefaultMenuDisplayType()
                } else {
                    // No valid text or draggable selection: all menus are hidden;
                    // hideMenuDelayTime is -1.
                    DefaultMenuDisplayType(isNeedHideAllMenu = true, hideMenuDelayTime = -1L)
                }
            }

            CancelAction -> {
                if (currentUserSelectionInfo?.isValid() == true) {
                    // After the gesture ends, the text menu is placed from the padded selection
                    // box; that list is empty if the selection has not exactly two positions.
                    TextSelectMenuDisplayType(
                        getSelectionBounds(
                            currentUserSelectionInfo,
                            matrix
                        )
                    )
                } else if (currentUserSelectionNlpInfo?.isValid() == true) {
                    NlpMenuDisplayType(currentUserSelectionNlpInfo.selectNluInfo)
                } else if (currentDraggableDataSelectionInfo?.isValid() == true) {
                    DefaultMenuDisplayType(isNeedHideAllMenu = false)
                } else {
                    DefaultMenuDisplayType()
                }
            }

            else -> {
                DefaultMenuDisplayType()
            }
        }
    }

    fun getSegmentedImageInfo(): SegmentedImageInfo? {
        return segmentedImageInfo
    }

    /**
     * Returns null unless a text selection is stored and resolves to a SelectItem; uses the
     * default isCenter of true.
     */
    private fun getSelectedText(): String? {
        val selection = getSelectionInfo("UserSelectionInfo") as? UserSelectionInfo
        val selectData = selection?.let {
            toSelectData(selection)
        }
        return if (selectData is SelectItem) selectData.plainSelectText else null
    }

    fun getSelectionInfo(tag: String): SelectionInfo? {
        // A tag that was never stored, or was removed by clearSelectionInfo, returns null.
        return selectionInfoMap.getOrDefault(tag, null)
    }

    /**
     * Builds a contour outline in screen coordinates. With a point given, the outline is also
     * enlarged by 5 percent around that point after mapping.
     */
    fun getQrCodePathPoints(contour: MaskContour?, pointF: PointF?): Path? {
        val path = contourToPath(contour)
        var matrix: Matrix
        if (pointF != null) {
            // The center point is mapped to screen coordinates first because postScale applies
            // after imageMatrix, in screen space.
            val floatArray = floatArrayOf(pointF.x.toFloat(), pointF.y.toFloat())
            imageMatrix.mapPoints(floatArray)
            // A copy is scaled so the shared imageMatrix field is not changed.
            matrix = Matrix(imageMatrix)
            matrix.postScale(1.05f, 1.05f, floatArray[0], floatArray[1])
        } else {
            matrix = imageMatrix
        }
        path?.transform(matrix)
        return path
    }

    /**
     * Returns a new PointF; the input Point is not modified.
     */
    fun mapPoint(point: Point, matrix: Matrix = imageMatrix): PointF {
        val floatArray = floatArrayOf(point.x.toFloat(), point.y.toFloat())
        matrix.mapPoints(floatArray)
        return PointF(floatArray[0], floatArray[1])
    }

    private fun mapRectToRect(rect: Rect, matrix: Matrix): Rect {
        val mapRect =  RectF()
        // roundOut rounds outward so the integer rect fully encloses the mapped float rect.
        matrix.mapRect(mapRect, RectF(rect))
        val newRect = Rect()
        mapRect.roundOut(newRect)
        return newRect
    }

    fun getUserGuideFinishedFlow(): StateFlow<Boolean> {
        return userGuideFinishedFlow
    }

    /**
     * An empty segment list is logged and not emitted, so the replayed value on imageFeatureFlow
     * stays unchanged.
     */
    private suspend fun handleSegmentData(segmentData: List<SegmentedImageInfo>) {
        if (segmentData.isEmpty()) {
            loge(TAG, "segment data is empty")
            return
        }
        imageFeatureFlow.emit(segmentData)
    }

    /**
     * An empty CA list is logged and not emitted. Otherwise CA infos are filtered against the
     * given rects, delivered to the ImageInfoProcessor and emitted.
     */
    private suspend fun handleCaData(rects: List<Rect>, caData: List<CaImageInfo>) {
        if (caData.isEmpty()) {
            loge(TAG, "CA data is empty")
            return
        }
        val processor = get<ImageInfoProcessor>()
        // If no CA info has a usable rect, an empty list is delivered and emitted, which replaces
        // the previous replayed value.
        val featureList: List<CaImageInfo> = if (caData.any { it.rect?.toRect() != null }) {
            processor.filterImageInfos(caData.toMutableList(), rects)
        } else {
            ArrayList()
        }
        processor.deliverResults(featureList)
        imageFeatureFlow.emit(featureList)
    }

    // 当前缩放与上一次矩阵的缩放是否不同
    fun isScaleChanged(): Boolean {
        val prevValues = FloatArray(9)
        prevImageMatrix.getValues(prevValues)
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        return prevValues[0] != values[0]
    }

    /**
     * Caches the first segmented info, then looks for the first CA info whose rect covers the
     * mask's minimum rect closely enough, caching it and returning true. False when there is no
     * segmented info or no CA info matches.
     */
    fun isSegmentedImageInfoOverlappedWithCaImageInfo(): Boolean {
        logd(TAG, "check isSegmentedImageInfoOverlappedWithCaImageInfo")
        val segmentedInfo = imageFeatureList.filterIsInstance<SegmentedImageInfo>().firstOrNull()
        val caInfoList = imageFeatureList.filterIsInstance<CaImageInfo>()
        if (segmentedInfo == null) {
            return false
        }
        segmentedImageInfo = segmentedInfo
        for (caInfo in caInfoList) {
            val minRect = segmentedInfo.maskInfo.getMinRect()
                ?: Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
            val caRect = caInfo.rect?.toRect() ?: Rect()
            // Compares the mask's rect with its intersection with the CA rect through
            // BitmapUtil.computeIou, against a threshold of 0.95.
            if (BitmapUtil.computeIou(minRect, RectUtil.intersect(caRect, minRect)) >= BigDecimal(0.95)) {
                caImageInfo = caInfo
                return true
            }
        }
        return false
    }

    /**
     * Checks only that both coordinates are zero or greater, run on the IO dispatcher.
     */
    suspend fun isUrlValid(point: Point): Boolean = withContext(Dispatchers.IO) {
        point.x >= 0 && point.y >= 0
    }

    /**
     * Collects feature data on the IO dispatcher for as long as the returned job lives; for each
     * list, segmented infos are handled before CA infos, so when both are non-empty the CA list
     * ends up as the replayed value.
     */
    private fun prepareContentDraggingData(ocrResult: QrOcrResult): Job =
        viewModelScope.launch(Dispatchers.IO) {
            logi(TAG, "initContentDraggingData")
            fetchImageFeatureDataUseCase.observeData()
                .catch { }
                .collect { featureList ->
                    handleSegmentData(featureList.filterIsInstance<SegmentedImageInfo>())
                    handleCaData(ocrResult.nonQrRects, featureList.filterIsInstance<CaImageInfo>())
                }
        }

    /**
     * Reads the "sheet_content_id" int extra, -1 when missing, and routes it: 0, 3 and 4 go to
     * checkImageAndJump with that value, 1 to the text path, 11 to full translation, and any other
     * value is only logged.
     */
    fun checkDirectService(intent: Intent?) {
        logi(TAG, "checkDirectService")
        val intentService = IntentExtraUtil.getIntExtra(intent, "sheet_content_id", -1)
        logi(TAG, "intentService: $intentService")
        when (intentService) {
            0 -> checkImageAndJump(0)
            1 -> checkTextAndJump()
            3 -> checkImageAndJump(3)
            4 -> checkImageAndJump(4)
            11 -> checkFullTranslateAndJump()
            else -> logw(TAG, "service not contain")
        }
    }

    /**
     * Writing a StateFlow's value from the IO dispatcher is allowed because StateFlow is
     * thread-safe; a missing text result publishes an empty list.
     */
    private fun prepareKeyWords(selection: OcrSelection): Job = viewModelScope.launch(Dispatchers.IO) {
        nluInfoFlow.value = selection.textResult?.nluInfo ?: emptyList()
    }

    /**
     * Emits nothing when there is no OCR text result; otherwise the whole OCR result is sent in an
     * otherwise empty SelectItem.
     */
    fun checkFullTranslateAndJump(): Job = viewModelScope.launch(Dispatchers.Main) {
        val ocrResult = selectionInfoFlow.value?.textResult ?: return@launch
        logi(TAG, "checkFullTranslateAndJump, data valid")
        searchResultFlow.emit(
            ImageSearchResult(ServiceType.FULL_SCREEN_TRANSLATION, SelectItem("", "", null, ocrResult))
        )
        logi(TAG, "checkFullTranslateAndJump, data emited")
    }

    fun reportSelectedText() {
        // Reports length 0 when no text is selected.
        val text = getSelectedText() ?: ""
        get<KoinLogger>().logInfo(text.length, "0", 0)
    }

    /**
     * The service id goes to buildSearchResult, where createImageSearchResult sets flipped for 3
     * and editable for 4; items are sorted with isRectContainCenter false.
     */
    fun checkImageAndJump(serviceId: Int): Job = viewModelScope.launch(Dispatchers.Main) {
        searchResultFlow.emit(buildSearchResult(selectionInfoFlow, serviceId, false))
    }

    // 点数较多时每10个点取一个
    private fun downsamplePoints(points: List<Point>): List<Point> {
        // Lists under 200 points are returned unchanged. Otherwise indices 0, 10, 20 and so on are
        // kept, and the last index is not visited: 250 points give indices 0 to 240, 25 points.
        if (points.size < 200) {
            return points
        }
        val result = ArrayList<Point>()
        for (i in 0 until points.size - 1) {
            if (i % 10 == 0) {
                result.add(points[i])
            }
        }
        return result.toList()
    }

    /**
     * Selects the middle line by default; nothing is emitted when there are no lines or the item
     * is not a SelectItem.
     */
    fun checkTextAndJump(): Job = viewModelScope.launch(Dispatchers.Main) {
        val selection = createDefaultValidTextSelectionInfo() ?: return@launch
        logi(TAG, "checkTextAndJump, data valid")
        val selectData = toSelectData(selection)
        if (selectData is SelectItem) {
            searchResultFlow.emit(ImageSearchResult(ServiceType.TEXT_SELECTION_TRANSLATION, selectData))
            logi(TAG, "checkTextAndJump, data emited")
        }
    }

    /**
     * Returns without searching when no text is selected; otherwise the selected text is passed to
     * the injected search strategy.
     */
    fun search(context: Context) {
        logi(TAG, "search")
        val text = getSelectedText() ?: return
        get<KoinLogger>().logDebug(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        get<AssociativeSearchStrategy>().search(context, text)
    }

    fun clearSelectionInfo() {
        selectionInfoMap.clear()
    }

    /**
     * Builds a selection from the first word of the first line to the last word of the last line.
     * With an empty line list lastIndex is -1 but lastOrNull is null, so null is returned.
     */
    fun selectAll(): SelectionInfo? {
        logi(TAG, "selectAll")
        val lastLineIndex = selectionInfoFlow.value?.textResult?.lines?.lastIndex ?: return null
        val lastWordIndex =
            selectionInfoFlow.value?.textResult?.lines?.lastOrNull()?.words?.lastIndex ?: return null
        return UserSelectionInfo(TextPosition(0, 0), TextPosition(lastLineIndex, lastWordIndex), false, false)
    }

    /**
     * Only image beans are used; other bean types are skipped. Clipped beans are decoded and
     * scaled to their rect's size; others keep their decoded size.
     */
    fun createDragBitmapItems(dragAndDropData: List<DragAndDropBean>): List<ImageDragShadowBuilder.CaBitmapBean> {
        val result = ArrayList<ImageDragShadowBuilder.CaBitmapBean>()
        dragAndDropData.filterIsInstance<DragAndDropImageBean>().forEach { bean ->
            val bitmap = if (bean.clipped) {
                val decoded = BitmapUtil.decodeFile(bean.url)
                Bitmap.createScaledBitmap(decoded, bean.rect?.width() ?: 0, bean.rect?.height() ?: 0, true)
            } else {
                BitmapUtil.decodeFile(bean.url)
            }
            result.add(ImageDragShadowBuilder.CaBitmapBean(bitmap, bean.rect))
        }
        return result
    }

    fun setSelectedNluInfo(nluInfo: NluInfo?) {
        selectedNluInfo = nluInfo
    }

    /**
     * Copies only when a text selection resolves to text; the clip gets a null label, and nothing
     * happens if the clipboard service is unavailable.
     */
    fun copy(context: Context) {
        logi(TAG, "copy")
        val text = getSelectedText() ?: return
        get<KoinLogger>().logVerbose(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboardManager?.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    // 默认选中中间一行
    private fun createDefaultValidTextSelectionInfo(): UserSelectionInfo? {
        // A null text result or an empty line list gives null, so checkTextAndJump emits nothing.
        val lines = selectionInfoFlow.value?.textResult?.lines ?: return null
        if (lines.isEmpty()) {
            logi(TAG, "createDefaultValidTextSelectionInfo, empty lineInfo")
            return null
        }
        // size / 2 picks the lower of two middle lines: 5 lines give index 2, 4 lines also give
        // index 2.
        val middleIndex = lines.size / 2
        return UserSelectionInfo(
            TextPosition(middleIndex, 0),
            TextPosition(middleIndex, lines[middleIndex].words.size - 1),
            false,
            false
        )
    }

    /**
     * Builds the image item for a jump over the current bitmap, with all sorted items as regions;
     * returns EmptyItem when the bitmap is missing or recycled.
     */
    private fun createImageSearchResult(
        imageItem: ImageItem,
        serviceId: Int,
        imageItems: List<ImageItem>
    ): PageItem {
        val bitmap = bitmapFlow.value
        if (bitmap != null && !bitmap.isRecycled) {
            return BitmapItem(
                Rect(imageItem.rect),
                bitmap,
                imageItem.secondCategory,
                selectionInfoFlow.value?.info,
                regions = imageItems.toTypedArray()
            ).apply {
                // serviceId 3 sets isFlipped and 4 sets isEditable; every other id leaves both
                // false.
                isFlipped = serviceId == 3
                isEditable = serviceId == 4
            }
        }
        loge(TAG, "createImageSearchResult, invalid bitmap")
        return EmptyItem()
    }

    /**
     * Unlike createImageSearchResult, the item's rect is passed without copying, imageMatrix is
     * attached, and the regions hold only this item.
     */
    fun createQrCodeSelectedData(imageItem: ImageItem): PageItem {
        val bitmap = bitmapFlow.value
        if (bitmap != null && !bitmap.isRecycled) {
            return BitmapItem(
                imageItem.rect,
                bitmap,
                imageItem.secondCategory,
                selectionInfoFlow.value?.info,
                matrix = imageMatrix,
                regions = arrayOf(imageItem)
            )
        }
        loge(TAG, "createQrCodeSelectedData, invalid bitmap")
        return EmptyItem()
    }

    fun isSegmentMode(): Boolean = SegmentationHelper.instance.isSegmentationEnabled()

    // 空实现
    fun setHasBitmapChanged(hasBitmapChanged: Boolean) {}
}
