/*
 * Holds the state for a screen that shows a captured image with its OCR text and image regions
 * overlaid. initBitmap fits the source bitmap into the visible area and records the scale and
 * offsets, and setOcrResult converts the OCR result; once both have arrived, checkAllReady emits a
 * ready event. applyOcrResult then moves text lines and image items into displayed-bitmap
 * coordinates and rebuilds the line quads and mask path. The drawing methods then read those to
 * render grey text backgrounds, content-area outlines and highlight underlines. Results reach
 * observers through LiveData, mostly wrapped in EventBus, and serviceType decides which of these
 * paths run.
 */
package com.huawei.ixbeto.immersive.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chip.factory.ChipData
import app.segment.card.model.ActionCard
import app.log.Logger
import app.util2.WhiteBackgroundConfig
import ocr.result.ImageItem
import ocr.result.QrOcrResult
import app.chip.type.ChipTypeReporter
import app.dragdrop2.NluChipFactory
import app.dragdrop2.DragAndDropBean
import app.selection.model.HiLightLineConfig
import app.selection.model.TextSelectResultData
import imageselect.drawer.ImageSelectDrawer
import app.selection.event.ServiceInfo
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.SelectItem
import app.ocr.selection.OcrSelection
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.immersive.image.ScaleDrawer
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.EventBus
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.common.R
import java.math.BigDecimal
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * SelectionFragment 的 ViewModel
 */
class SelectionFragmentViewModel : ViewModel(), KoinComponent {
    private var containerHeight = 0
    private var backgroundWidth = 0 // 背景图宽度
    private var backgroundHeight = 0 // 背景图高度
    /**
     * Set by initBitmap and reset by checkAllReady together with ocrReady, so each bitmap and OCR
     * pair raises one ready event.
     */
    private var bitmapReady = false // 底图已ready
    private var ocrReady = false // OCR结果已ready
    /**
     * Must be set before initBitmap, because it picks the scaling branch there; createChipList
     * also reads it to leave nluDataMap empty.
     */
    private var isLongBitmap = false // 是否是长图
    private var isFromOtherScreenShot = false // picture from a photo, TV, long screenshot or browser
    /**
     * Size of backgroundBitmap once initBitmap succeeds and zero before that; hasValidSize and
     * every bitmap sized from these depend on it.
     */
    private var bitmapWidth = 0 // 底图缩放后宽度
    private var bitmapHeight = 0 // 底图缩放后高度
    private var visibleWidth = 0 // 可视区域的宽度
    private var visibleHeight = 0 // 可视区域的高度
    private var topPadding = 0
    private var bottomPadding = 0 // 底部padding
    private var offsetX = 0
    private var offsetY = 0
    /**
     * Running pan total: translateBy adds deltas, while updateScaleAndPosition overwrites it with
     * an absolute position.
     */
    private var translateX = 0F
    private var translateY = 0F
    /**
     * Stays 1 unless the long-bitmap branch keeps the source unscaled, in which case it holds
     * widthScale for the view to apply.
     */
    private var bitmapScale = 1F // 底图缩放到屏幕的倍数
    /**
     * Factor applied to OCR and content-area coordinates; it is 1 when the bitmap is kept at its
     * source size.
     */
    private var scaleFactor = 1F // 图片缩放大小
    /**
     * Together with offsetLeft, where the scaled image sits inside the shown bitmap; both are
     * added to OCR coordinates after scaling.
     */
    private var offsetTop = 0 // 图片距离上部偏移量
    private var offsetLeft = 0 // 图片距离左边偏移量
    private var darkBackground = false // 是否是深色背景
    /**
     * Converted OCR result; applyOcrResult and updateImageSizes rewrite its text and items in
     * place.
     */
    private var maskStatus: OcrSelection? = null
    private var backgroundBitmap: Bitmap? = null // 完整底图
    /**
     * Union of the content-area rectangles with the text background path, built by createCaPath.
     */
    private var caPath = Path()
    /**
     * Intersection of the content-area rectangles with the text background path; addGreyMask fills
     * it.
     */
    private var caTextPath = Path()
    private var containContactInfo = false // 是否包含联系人信息
    private var selectionInfo: TextSelectResultData? = null
    private var handled = false
    /**
     * Content-area rectangles in displayed coordinates, each inset by 2 px on every side.
     */
    private val caRects = mutableListOf<Rect>()
    /**
     * Filled by applyOcrResult through buildLinePoints; buildBackgroundPath draws from it, so it
     * must be set before any path is built.
     */
    private var linePoints: List<List<Point>> = emptyList() // 文字的四个点坐标列表
    /**
     * Built from linePoints by updateBackgroundPath and used by refreshTextBackground as the mask.
     */
    private var maskPath = Path()
    private val textBackground = MutableLiveData<Bitmap>(null)
    private val visibleBitmap = MutableLiveData<Bitmap>(null)
    private val startPointLive = MutableLiveData<PointF>(null)
    private val endPointLive = MutableLiveData<PointF>(null)
    private val translationEventLive = MutableLiveData<EventBus<ServiceInfo>>(null)
    private var nluInfoData = MutableLiveData<EventBus<List<OcrTextResult.NluInfo>>>()
    private val nluInfoLive: LiveData<EventBus<List<OcrTextResult.NluInfo>>> = nluInfoData
    private val loadingState = MutableLiveData(EventBus(false))
    private var hasSelect: Boolean? = false
    private var allReadyEvent = MutableLiveData<EventBus<Boolean>>()
    private val allReadyLive: LiveData<EventBus<Boolean>> = allReadyEvent
    private val dataListLive = MutableLiveData<MutableList<DragAndDropBean>>(ArrayList())
    private val rectLive = MutableLiveData<Rect>(null)
    /**
     * Insertion order is kept, so chips stay in the order the factory produced them.
     */
    private var nluDataMap: Map<OcrTextResult.NluInfo, ChipData> = LinkedHashMap()
    /**
     * Carries a scale plus a translation delta, not an absolute position, so observers must apply
     * each value on top of the last.
     */
    private var drawerLive = MutableLiveData(ScaleDrawer.TransformedImageMatrix(1F, 0F, 0F))
    /**
     * Placeholder with an empty rect until an item is selected; updateImageSelectRect copies its
     * QR and plain flags into the new item.
     */
    private var currentImageItem = ImageItem(Rect(), false, "")
    private val currentImageItemLive = MutableLiveData<ImageItem>(null)
    private var bitmapEventLive = MutableLiveData<EventBus<Bitmap>>(null)
    private val maskStatusConverter by lazy { MaskStatusConverterImpl() }
    private var serviceType = ServiceType.CONTENT_SELECTION // 初始为短文流转
    private var scaleConfig = ScaleDrawer.TransformedImageMatrix(1F, 0F, 0F)
    private var serviceChangeEvent = MutableLiveData(EventBus(false))
    private val serviceChangeLive: LiveData<EventBus<Boolean>> = serviceChangeEvent
    private var backgroundScaleConfig = ScaleDrawer.TransformedImageMatrix(1F, 0F, 0F)
    /**
     * -1 matches the default read in handleIntent when the extra is missing.
     */
    private var contentSheetId = -1
    /**
     * 0.5 is exact in binary, so this BigDecimal holds exactly 0.5.
     */
    private val iouThreshold: BigDecimal = BigDecimal(0.5)

    fun isHasSelect(): Boolean? {
        return hasSelect
    }

    fun setHasSelect(hasSelect: Boolean?) {
        this.hasSelect = hasSelect
    }

    /**
     * Zero sizes mean initBitmap has not yet produced a usable bitmap; drawing methods check this
     * before creating bitmaps.
     */
    fun hasValidSize(): Boolean {
        return bitmapHeight > 0 && bitmapWidth > 0
    }

    fun isHasContactInfo() = containContactInfo

    fun isDigest() = serviceType == ServiceType.DIGEST

    fun isContentSelection() = serviceType == ServiceType.CONTENT_SELECTION

    fun isRecognition() = serviceType == ServiceType.RECOGNITION

    fun isTextRecognition() = serviceType == ServiceType.TEXT_RECOGNITION

    fun isRecognitionOrCodeScan() =
        serviceType == ServiceType.RECOGNITION || serviceType == ServiceType.CODE_SCAN

    fun isTextSelectionTranslation() = serviceType == ServiceType.TEXT_SELECTION_TRANSLATION

    fun isLongBitmap() = isLongBitmap

    fun setFromOtherScreenShot(fromOtherScreenShot: Boolean) {
        isFromOtherScreenShot = fromOtherScreenShot
    }

    fun setIsLongBitmap(longBitmap: Boolean) {
        isLongBitmap = longBitmap
    }

    fun getBitmapWidth(): Int {
        return bitmapWidth
    }

    fun getBitmapHeight(): Int {
        return bitmapHeight
    }

    fun getVisibleWidth(): Int {
        return visibleWidth
    }

    fun getVisibleHeight(): Int {
        return visibleHeight
    }

    fun setBottomPadding(value: Int) {
        bottomPadding = value
    }

    fun setTopPadding(value: Int) {
        topPadding = value
    }

    fun getTranslateX(): Float {
        return translateX
    }

    fun getTranslateY(): Float {
        return translateY
    }

    fun getBitmapScale(): Float {
        return bitmapScale
    }

    fun getScaleFactor(): Float {
        return scaleFactor
    }

    fun getOffsetTop(): Int {
        return offsetTop
    }

    fun getOffsetLeft(): Int {
        return offsetLeft
    }

    fun getOffsetX(): Int {
        return offsetX
    }

    fun getOffsetY(): Int {
        return offsetY
    }

    fun getContainerHeight(): Int {
        return containerHeight
    }

    fun setDarkBackground(isDark: Boolean) {
        darkBackground = isDark
    }

    fun getMaskStatus(): OcrSelection? {
        return maskStatus
    }

    fun getWidth(): Int {
        return backgroundWidth
    }

    fun getBackgroundBitmap(): Bitmap? {
        return backgroundBitmap
    }

    fun getSelectionInfo(): TextSelectResultData? {
        return selectionInfo
    }

    /**
     * Stores a copy with fresh PointF handle positions, so later changes to the caller's object or
     * points do not reach the stored value.
     */
    fun setSelectionInfo(selectionInfo: TextSelectResultData?) {
        if (selectionInfo == null) {
            this.selectionInfo = null
        } else {
            this.selectionInfo = TextSelectResultData(
                selectionInfo.lineIndexStart,
                selectionInfo.lineIndexEnd,
                selectionInfo.wordIndexStart,
                selectionInfo.wordIndexEnd,
                selectionInfo.wordStart,
                selectionInfo.wordEnd,
                selectionInfo.text,
                selectionInfo.textType,
                isPointerInSelectedArea = selectionInfo.isPointerInSelectedArea,
                selectionX = selectionInfo.selectionX,
                selectionY = selectionInfo.selectionY,
                nluInfo = selectionInfo.nluInfo,
                startHandPosition = PointF(selectionInfo.startHandPosition.x, selectionInfo.startHandPosition.y),
                endHandPosition = PointF(selectionInfo.endHandPosition.x, selectionInfo.endHandPosition.y)
            )
            // A selection carrying NLU info clears both handle point values.
            if (selectionInfo.nluInfo != null) {
                startPointLive.value = null
                endPointLive.value = null
            }
        }
    }

    fun setHandled(handled: Boolean) {
        this.handled = handled
    }

    fun isHandled() = handled

    fun getScaleConfig() = scaleConfig

    fun setScaleConfig(config: ScaleDrawer.TransformedImageMatrix) {
        scaleConfig = config
    }

    fun getBackgroundScaleConfig() = backgroundScaleConfig

    fun setBackgroundScaleConfig(config: ScaleDrawer.TransformedImageMatrix) {
        backgroundScaleConfig = config
    }

    fun getDrawerLive(): MutableLiveData<ScaleDrawer.TransformedImageMatrix> = drawerLive

    /**
     * Example: translateBy(10, 0) then translateBy(5, 0) leaves translateX at 15 and emits (1, 10,
     * 0) then (1, 5, 0).
     */
    fun translateBy(dx: Float, dy: Float) {
        translateX += dx
        translateY += dy
        drawerLive.value = ScaleDrawer.TransformedImageMatrix(1F, dx, dy)
    }

    /**
     * Turns an absolute position into a delta for drawerLive: with translateX at 15 and x = 20, dx
     * is 5 and translateX becomes 20.
     */
    fun updateScaleAndPosition(x: Float, y: Float, scale: Float) {
        val dx = x - translateX
        val dy = y - translateY
        translateX = x
        translateY = y
        drawerLive.value = ScaleDrawer.TransformedImageMatrix(scale, dx, dy)
    }

    /**
     * Coordinates are truncated to Int and compared against item rects, which are in displayed
     * coordinates only after applyOcrResult; with overlapping items the first in list order wins
     * and QR items are skipped.
     */
    fun findImageItemAt(x: Float, y: Float): ImageItem? {
        return maskStatus?.items?.firstOrNull { item ->
            !item.isQrCode && item.rect.contains(x.toInt(), y.toInt())
        }
    }

    fun updateCurrentSelectedImageItem(item: ImageItem) {
        Logger.logInfo("SelectionFragmentViewModel", "updateCurrentSelectedImageItem")
        currentImageItem = item
    }

    /**
     * Returns the first QR item in list order, whatever item is currently selected.
     */
    fun findSelectedImageItem(): ImageItem? {
        return maskStatus?.items?.firstOrNull { item ->
            item.isQrCode
        }
    }

    /**
     * Drops the bitmaps held by LiveData and the background bitmap reference; sizes, offsets and
     * OCR state are left as they are.
     */
    fun clearState() {
        super.onCleared()
        Logger.logInfo(TAG, "onCleared")
        currentImageItemLive.value = null
        textBackground.value = null
        visibleBitmap.value = null
        bitmapEventLive.value = null
        backgroundBitmap = null
    }

    fun notifyLoading() {
        loadingState.value = EventBus(true)
    }

    /**
     * Traces top-left, top-right, bottom-right, bottom-left and closes, so each rect becomes its
     * own contour in the path.
     */
    private fun addRectToPath(path: Path, rect: Rect) {
        Logger.logInfo(TAG, "pathMoveToRect $rect")
        path.moveTo(rect.left.toFloat(), rect.top.toFloat())
        path.lineTo(rect.right.toFloat(), rect.top.toFloat())
        path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
        path.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
        path.close()
    }

    /**
     * True when BitmapUtil's IoU check with iouThreshold passes, or when its full-coverage check
     * passes with rect2 given first.
     */
    fun isRectMatch(rect1: Rect, rect2: Rect): Boolean {
        return BitmapUtil.computeIouIsValid(rect1, rect2, iouThreshold) ||
                BitmapUtil.isRectFullyCovered(rect2, rect1)
    }

    /**
     * Centres the image scaled by scale on a canvas of the visible size filled black or white by
     * darkBackground. Example: visible 1080x2340, source 720x1600, scale min(1.5, 1.4625) = 1.4625
     * gives 1053x2340, so offsetLeft = (1080 - 1053) / 2 = 13 and offsetTop = 0. The offsets are
     * written before scaling, so a null scaleBitmap result still leaves them changed while
     * bitmapScale and scaleFactor stay unchanged.
     */
    private fun expandBitmapForSmall(sourceBitmap: Bitmap, scale: Float): Bitmap? {
        Logger.logInfo(TAG, "expandForSmallBitmap")
        offsetTop = ((visibleHeight - backgroundHeight * scale) / 2).toInt()
        offsetLeft = ((visibleWidth - backgroundWidth * scale) / 2).toInt()
        val scaledBitmap = BitmapUtil.scaleBitmap(sourceBitmap, scale)
        if (scaledBitmap == null) {
            return null
        }
        val expandBitmap =
            Bitmap.createBitmap(visibleWidth, visibleHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(expandBitmap)
        if (darkBackground) {
            canvas.drawColor(Color.BLACK)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        canvas.drawBitmap(
            scaledBitmap,
            offsetLeft.toFloat(),
            offsetTop.toFloat(),
            Paint()
        )
        bitmapScale = 1F
        scaleFactor = scale
        return expandBitmap
    }

    /**
     * Output is the scaled size rather than the visible size, and offsetTop cannot go below zero.
     * Example: visible 1080x2340, source 2000x6000, scale 0.54 gives 1080x3240, so offsetTop =
     * max(-450, 0) = 0 and offsetLeft = 0.
     */
    private fun resizeBitmapToScreenWidth(sourceBitmap: Bitmap, scale: Float): Bitmap? {
        Logger.logInfo(TAG, "resizeBitmapToScreenWidth")
        offsetTop = max(((visibleHeight - backgroundHeight * scale) / 2).toInt(), 0)
        offsetLeft = ((visibleWidth - backgroundWidth * scale) / 2).toInt()
        val resizeWidth: Int = (backgroundWidth * scale).toInt()
        val resizeHeight: Int = (backgroundHeight * scale).toInt()
        val resizeBitmap: Bitmap
        val scaledBitmap = BitmapUtil.scaleBitmap(sourceBitmap, scale)
        if (scaledBitmap == null) {
            return null
        }
        resizeBitmap =
            Bitmap.createBitmap(resizeWidth, resizeHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resizeBitmap)
        if (darkBackground) {
            canvas.drawColor(Color.BLACK)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        canvas.drawBitmap(
            scaledBitmap,
            offsetLeft.toFloat(),
            offsetTop.toFloat(),
            Paint()
        )
        bitmapScale = 1F
        scaleFactor = scale
        return resizeBitmap
    }

    /**
     * Wide long bitmaps go onto a canvas of the visible size; tall ones get a canvas of their
     * scaled size. Both use the width scale, not the smaller of the two scales.
     */
    private fun scaleLongBitmap(sourceBitmap: Bitmap, scale: Float): Bitmap? {
        return if (sourceBitmap.width > sourceBitmap.height) {
            expandBitmapForSmall(sourceBitmap, scale)
        } else {
            resizeBitmapToScreenWidth(sourceBitmap, scale)
        }
    }

    /**
     * Needs initBitmap first, since it reads offsetLeft, offsetTop and scaleFactor. Coordinates
     * are rewritten in place, so a second call on the same result moves them again. Text lines are
     * translated first, and the chip job starts from that translated copy. Image items are scaled,
     * then offset.
     */
    fun applyOcrResult() {
        val ocrRes = maskStatus ?: return
        ocrRes.textResult?.let { textResult ->
            OcrTextResult.translateOcrResult(textResult, offsetLeft, offsetTop, scaleFactor.toDouble()).also { translatedResult ->
                createChipList(translatedResult, ocrRes)
                ocrRes.textResult = OcrTextResult(translatedResult.lines)
            }
        }
        ocrRes.items?.forEach {
            it.rect = ImageItem.scaleRect(it.rect, scaleFactor)
            it.rect = ImageItem.offsetRect(it.rect, offsetLeft, offsetTop)
        }
        // Plain items are capped before the fallback check, and linePoints must be rebuilt before
        // updateBackgroundPath, which reads it.
        updateImageSizes(ocrRes)
        addFallbackImage(ocrRes)
        linePoints = buildLinePoints()
        updateBackgroundPath()
    }

    /**
     * Ties keep the earlier item, and the first non-QR item is taken even at zero area because
     * largest is still null.
     */
    private fun findLargestImageItem(): ImageItem? {
        val result = maskStatus ?: return null
        var largest: ImageItem? = null
        var maxArea = 0
        result.items?.forEach { item ->
            if (!item.isQrCode) {
                val area = item.rect.height() * item.rect.width()
                if (largest == null || maxArea < area) {
                    largest = item
                    maxArea = area
                }
            }
        }
        return largest
    }

    /**
     * The extra decides the action: 0 selects the first QR item, 3 and 4 the largest non-QR item,
     * 1 requests text translation when there is text, and 11 sends the whole background bitmap.
     * Each of these only logs when the needed data is missing, so they assume OCR and bitmap setup
     * is done.
     */
    fun handleIntent(intent: Intent?) {
        val service = IntentExtraUtil.getIntExtra(intent, "sheet_content_id", -1)
        Logger.logInfo(TAG, "intentService: $service")
        contentSheetId = service
        when (service) {
            0 -> {
                selectImageItem(true)
            }

            1 -> {
                checkTextAndTranslate()
            }

            3 -> {
                selectImageItem(false)
            }

            4 -> {
                selectImageItem(false)
            }

            11 -> { // 若当前卡片是全屏翻译则直接进行翻译
                backgroundBitmap?.let { bitmap ->
                    translationEventLive.value = EventBus(
                        ServiceInfo(
                            ServiceType.FULL_SCREEN_TRANSLATION,
                            BitmapItem(Rect(), bitmap)
                        )
                    )
                } ?: run {
                    Logger.logInfo(TAG, "bitmap is empty")
                }
            }

            else -> Logger.warn(TAG, "service not contain")
        }
    }

    /**
     * Emits only on a real change; notifyServiceChanged emits even when the type is unchanged.
     */
    fun updateServiceType(newType: ServiceType) {
        Logger.logInfo(TAG, "updateCurrentServiceType $newType")
        if (serviceType == newType) {
            Logger.logInfo(TAG, "updateCurrentServiceType, currentState == newType")
            return
        }
        serviceType = newType
        serviceChangeEvent.value = EventBus(true)
    }

    /**
     * Paints caTextPath into the passed bitmap itself with corners rounded by 16 px, and returns
     * the same instance.
     */
    private fun addGreyMask(grayBitmap: Bitmap, maskColor: Int): Bitmap {
        Logger.logInfo(TAG, "addGreyMaskForCaText ${caTextPath.isEmpty}")
        if (caTextPath.isEmpty) {
            return grayBitmap
        }
        val canvas = Canvas(grayBitmap)
        val textGreyPaint = Paint()
        textGreyPaint.color = maskColor
        textGreyPaint.pathEffect = CornerPathEffect(16f)
        canvas.drawPath(caTextPath, textGreyPaint)
        return grayBitmap
    }

    /**
     * Draws the same path four times, once per paint from createPaints, each later layer over the
     * earlier ones; the blur radius is 4 dp in pixels.
     */
    private fun drawPathHighlights(bitmap: Bitmap, path: Path): Bitmap {
        if (bitmap.isRecycled) {
            return bitmap
        }
        val blurScale = BaseAppUtil.getContext().resources
            .getDimensionPixelSize(R.dimen.ui_4_dp).toFloat()
        val canvas = Canvas(bitmap)
        // 颜色资源 id, 依次叠加绘制
        createPaints(listOf(2131099747, 2131099748, 2131099749, 2131099750), blurScale).forEach { paint ->
            canvas.drawPath(path, paint)
        }
        return bitmap
    }

    /**
     * Copies each line's points into android Points and lets WhiteBackgroundDrawer.adjustQuads
     * adjust them; maskStatus itself is not modified.
     */
    fun buildLinePoints(): List<List<Point>> {
        val balanceLinePointsList = mutableListOf<List<Point>>()
        maskStatus?.textResult?.lines?.forEach { lineInfo ->
            val points = mutableListOf<Point>()
            lineInfo.points.forEach { point ->
                points.add(Point(point.x, point.y))
            }
            balanceLinePointsList.add(points)
        }
        return WhiteBackgroundDrawer().adjustQuads(balanceLinePointsList)
    }

    fun getLinePoints(): List<List<Point>> = linePoints

    /**
     * Sets both the field and the LiveData; the LiveData value is set directly, so callers must be
     * on the main thread.
     */
    fun updateImageSelectData(item: ImageItem) {
        Logger.logInfo(TAG, "updateImageSelectData")
        updateCurrentSelectedImageItem(item)
        currentImageItemLive.value = item
    }

    private fun selectImageItem(isQrCode: Boolean) {
        (if (isQrCode) {
            findSelectedImageItem()
        } else {
            findLargestImageItem()
        })?.let { item ->
            updateImageSelectData(item)
        } ?: run {
            Logger.logInfo(TAG, "not contain imageItem isQrCode: $isQrCode")
        }
    }

    /**
     * Works in either arrival order: whichever of initBitmap or setOcrResult comes second triggers
     * the event, and both flags are then cleared.
     */
    private fun checkAllReady() {
        if (bitmapReady && ocrReady) {
            Logger.logInfo(TAG, "isAllReady")
            allReadyEvent.value = EventBus(true)
            bitmapReady = false
            ocrReady = false
        }
    }

    /**
     * Sends an empty SelectItem, so the receiver must take the text from elsewhere.
     */
    private fun checkTextAndTranslate() {
        if (hasText()) {
            translationEventLive.value = EventBus(
                ServiceInfo(
                    ServiceType.TEXT_SELECTION_TRANSLATION,
                    SelectItem("", "", null)
                )
            )
        } else {
            Logger.logInfo(TAG, "not contains text")
        }
    }

    internal fun updateImageSelectRect(itemList: List<LabelView>, rect: Rect) {
        Logger.logInfo(TAG, "updateImageSelectRect $rect")
        // The scaled rect is used both for matching and as the new item's rect.
        val scaledRect = ImageSelectDrawer.scaleRect(rect, bitmapScale)
        val imageItem = currentImageItem
        // Takes the first label whose tagged ImageItem matches the scaled rect by IoU of at least
        // 0.5 or by coverage. Only its second category is reused, with "default" when none matches. The
        // QR and plain flags come from currentImageItem.
        val newItem = itemList.firstOrNull { (it.tag as? ImageItem)?.let { matched ->
            isRectMatch(scaledRect, matched.rect)
        } ?: false }
            ?.tag as? ImageItem
        updateImageSelectData(ImageItem(
            scaledRect,
            imageItem.isQrCode,
            newItem?.secondCategory ?: "default",
            imageItem.isPlainItem))
    }

    fun hasText(): Boolean {
        return !(maskStatus?.textResult?.lines.isNullOrEmpty())
    }

    /**
     * The rect is copied, so later changes to imageItem.rect do not alter the item. Returns null
     * when there is no background bitmap or it is recycled.
     */
    fun createBitmapItem(imageItem: ImageItem): BitmapItem? {
        val bitmap = backgroundBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            return BitmapItem(
                Rect(imageItem.rect),
                bitmap,
                imageItem.secondCategory,
                maskStatus?.info,
                bitmapScale
            )
        }
        return null
    }

    fun getNluDataMap() = nluDataMap

    fun setNluDataMap(map: Map<OcrTextResult.NluInfo, ChipData>) {
        nluDataMap = map
    }

    fun notifyServiceChanged() {
        serviceChangeEvent.value = EventBus(true)
    }

    /**
     * Only when there is neither text nor any image item, a single default item covering the
     * middle half of the bitmap is added.
     */
    fun addFallbackImage(ocrResult: OcrSelection) {
        val textEmpty = ocrResult.textResult?.lines.isNullOrEmpty()
        val imageEmpty = ocrResult.items.isNullOrEmpty()
        if (textEmpty && imageEmpty) {
            Logger.logInfo("SelectionFragmentViewModel", "addImageForInvalidResult")
            ocrResult.items = arrayOf(createDefaultImageItem())
        }
    }

    /**
     * Example: visible height 2340, bitmapHeight 2000, bitmapScale 1, top padding 100 and bottom
     * padding 120 give 120. The result goes negative when the bitmap overflows.
     */
    fun calculateRemainingHeight(): Int {
        return visibleHeight - (bitmapHeight * bitmapScale).toInt() -
                getTopPadding() - getBottomPadding()
    }

    fun getBottomPadding() = bottomPadding

    fun getTopPadding() = topPadding

    /**
     * Edits the held list in place without assigning a new value, so observers are not notified by
     * this call.
     */
    fun replaceDataList(itemlist: List<DragAndDropBean>) {
        dataListLive.value?.clear()
        dataListLive.value?.addAll(itemlist)
    }

    /**
     * Uses maskPath, not caPath. postValue lets this run off the main thread.
     */
    fun refreshTextBackground(textGreyColor: Int) {
        Logger.logInfo(TAG, "checkAndUpdateTextBackground")
        if (hasValidSize()) {
            val textBackgroundBitmap = WhiteBackgroundDrawer()
                .paintMaskedBitmap(getWhiteBackgroundConfig(textGreyColor), maskPath)
            textBackground.postValue(textBackgroundBitmap)
        } else {
            Logger.error(TAG, "bitmap has not init !")
        }
    }

    /**
     * Returns one filled paint per colour resource, in input order, each with rounded corners and
     * an outer blur of blurScale.
     */
    fun createPaints(colorIds: List<Int>, blurScale: Float): MutableList<Paint> {
        val paints: MutableList<Paint> = mutableListOf()
        colorIds.forEach {
            val paint = Paint()
            paint.color = BaseAppUtil.getContext().getColor(it)
            paint.style = Paint.Style.FILL
            paint.pathEffect = CornerPathEffect(16.0f) // 外框
            paint.maskFilter = BlurMaskFilter(blurScale, BlurMaskFilter.Blur.OUTER) // 阴影浓淡
            paints.add(paint)
        }
        return paints
    }

    fun getDataListLive(): MutableLiveData<MutableList<DragAndDropBean>> {
        return dataListLive
    }

    /**
     * Null is ignored, so the previous rect stays published.
     */
    fun updateRect(rect1: Rect?) {
        if (rect1 != null) {
            rectLive.value = rect1
        }
    }

    fun getCurrentImageItemLive() = currentImageItemLive

    fun getVisibleBitmap() = visibleBitmap

    fun getTextBackground() = textBackground

    fun getRect() = rectLive

    fun getAllReadyLive() = allReadyLive

    fun getStartPointLive() = startPointLive

    fun getEndPointLive() = endPointLive

    fun getLoadingState(): LiveData<EventBus<Boolean>> = loadingState

    fun getNluInfoLive() = nluInfoLive

    fun getBitmapEventLive(): LiveData<EventBus<Bitmap>> = bitmapEventLive

    fun getServiceChangeLive() = serviceChangeLive

    fun getTranslationEventLive() = translationEventLive

    fun getContentSheetId() = contentSheetId

    /**
     * Returns the content-area rects united with the text background path, and stores their
     * intersection in caTextPath for addGreyMask. Path.op changes its receiver, so the rect path
     * is built twice. Empty input returns early and leaves any earlier caTextPath in place; a
     * RuntimeException yields an empty path.
     */
    fun createCaPath(caResult: List<Rect>): Path {
        Logger.logInfo(TAG, "caResult is empty ${caResult.isEmpty()}")
        if (caResult.isEmpty()) {
            return Path()
        }
        var caPath: Path
        try {
            val textPath = createPath(caResult)
            val backgroundPath = buildBackgroundPath()
            textPath.op(backgroundPath, Path.Op.INTERSECT)
            caTextPath = textPath
            caPath = createPath(caResult)
            caPath.op(buildBackgroundPath(), Path.Op.UNION)
        } catch (e: RuntimeException) {
            Logger.logInfo("SelectionFragmentViewModel", "createCaPath exception !")
            caPath = Path()
        }
        return caPath
    }

    /**
     * Runs on the Default dispatcher, so nluDataMap is written off the main thread and the keys go
     * out through postValue. For long bitmaps the map is emptied but the keys are still posted.
     */
    private fun createChipList(ocrResult: OcrTextResult, ocrRes: OcrSelection) {
        viewModelScope.launch(Dispatchers.Default) {
            val nluInfoList = ocrResult.lines
            val label = ocrRes.label
            val nlpDataList = NluChipFactory().createChips(nluInfoList, label, BaseAppUtil.getContext())
            nluDataMap = if (isLongBitmap) {
                LinkedHashMap()
            } else {
                convertNluMap(nlpDataList)
            }
            nluInfoData.postValue(EventBus(nlpDataList.keys.toList()))
        }
    }

    /**
     * Example: a 1080x2340 bitmap gives Rect(270, 585, 810, 1755); without a bitmap, 1000 is
     * assumed on each side, giving Rect(250, 250, 750, 750).
     */
    private fun createDefaultImageItem(): ImageItem {
        val width = backgroundBitmap?.width ?: 1000
        val height = backgroundBitmap?.height ?: 1000
        return ImageItem.createDefault(
            Rect(
                width / 4,
                height / 4,
                (width * 3 / 4F).toInt(),
                (height * 3 / 4F).toInt())
            )
    }

    /**
     * Needs a valid size from initBitmap, since Bitmap.createBitmap throws on zero width or
     * height. Each NLU box gets a line from its fourth point to its third, and its text type is
     * reported once per box.
     */
    private fun drawHighlightBitmap(config: HiLightLineConfig): Bitmap? {
        val nlpList = maskStatus?.textResult?.nluInfo
        if (nlpList.isNullOrEmpty()) {
            return null
        }
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        Paint().apply {
            isAntiAlias = true
            color = config.paintColor
            strokeWidth = config.lineWidth.toFloat()
            style = Paint.Style.STROKE
        }.also { paint ->
            val canvas = Canvas(bitmap)
            nlpList.forEach { nlp ->
                val pointBBt = nlp.points[3]
                val pointBtr = nlp.points[2]
                canvas.drawLine(
                    pointBBt.x.toFloat(),
                    pointBBt.y.toFloat(),
                    pointBtr.x.toFloat(),
                    pointBtr.y.toFloat(),
                    paint
                )
                get<ChipTypeReporter>().reportType(nlp.textType, 0)
            }
        }
        return bitmap
    }

    private fun createPath(caResult: List<Rect>): Path {
        val finalPath = Path()
        for (rect in caResult) {
            addRectToPath(finalPath, rect)
        }
        return finalPath
    }

    fun buildBackgroundPath(): Path {
        return WhiteBackgroundDrawer().buildPath(linePoints, false)
    }

    fun updateBackgroundPath() {
        maskPath = buildBackgroundPath()
    }

    /**
     * Maps each rect into displayed coordinates and insets it by 2 px. Example: rect (100, 200,
     * 300, 260), scaleFactor 1.5, offsetLeft 13, offsetTop 0 give (165, 302, 461, 388). Rects 4 px
     * or less in either direction after scaling come out empty and are dropped. Empty input is
     * only logged, so the earlier path and rects are still cleared.
     */
    fun initCaImageRects(it: List<CaImageInfo>, textGreyColor: Int) {
        Logger.logInfo("SelectionFragmentViewModel", "createPath")
        if (it.isEmpty()) {
            Logger.logInfo("SelectionFragmentViewModel", "createCaPath empty")
        }
        caPath.reset() // 清除先前结果
        caRects.clear()
        it.forEach { caInfo ->
            caInfo.rect?.toRect()?.let { rect ->
                if (!rect.isEmpty) {
                    val rectVertical = Rect(
                        offsetLeft + (rect.left * scaleFactor).toInt() + 2,
                        offsetTop + (rect.top * scaleFactor).toInt() + 2,
                        offsetLeft + (rect.right * scaleFactor).toInt() - 2,
                        offsetTop + (rect.bottom * scaleFactor).toInt() - 2
                    )
                    if (!rectVertical.isEmpty) {
                        caRects.add(rectVertical)
                    }
                }
            }
        }
        caPath = createCaPath(caRects)
        // Grey drawing with content areas happens only in the content selection service.
        if (isContentSelection()) {
            drawTextGrayBackgroundWithCa(textGreyColor)
        } else {
            Logger.error(TAG, "not in main service")
        }
        Logger.logInfo("SelectionFragmentViewModel", "initCaImageRect " + caPath.isEmpty)
    }

    /**
     * Masks by caPath, greys the intersection path and then draws highlights over the raw
     * content-area rects. Without content areas it falls back to the plain text background.
     */
    private fun drawTextGrayBackgroundWithCa(textGrayColor: Int) {
        Logger.logInfo("SelectionFragmentViewModel", "drawTextGrayBackgroundWithCa " + caPath.isEmpty)
        if (caPath.isEmpty) {
            Logger.logInfo(TAG, "drawTextGrayBackgroundWithCa no contain")
            drawTextGrayBackgroundWithoutCa(textGrayColor)
            return
        }
        if (hasValidSize()) {
            val textBackgroundBitmap = WhiteBackgroundDrawer()
                .paintMaskedBitmap(getWhiteBackgroundConfig(textGrayColor), caPath)
            addGreyMask(textBackgroundBitmap, textGrayColor)
            val path = createPath(caRects)
            drawPathHighlights(textBackgroundBitmap, path)
            textBackground.postValue(textBackgroundBitmap)
        } else {
            Logger.error("SelectionFragmentViewModel", "bitmap has not init !")
        }
    }

    /**
     * Creates a new blank bitmap at the displayed size on every call, so each background is drawn
     * from scratch.
     */
    private fun getWhiteBackgroundConfig(textGreyColor: Int): WhiteBackgroundConfig {
        Logger.logInfo(TAG, "getWhiteBackgroundConfig width:$bitmapWidth height:$bitmapHeight")
        val mutableBitmap = Bitmap.createBitmap(
            getBitmapWidth(), getBitmapHeight(), Bitmap.Config.ARGB_8888)
        return WhiteBackgroundConfig(
            mutableBitmap,
            textGreyColor,
            Path.Op.INTERSECT
        )
    }

    /**
     * With content areas present it always redraws. Otherwise it keeps an existing, non-recycled
     * background and redraws only when there is none or it was recycled.
     */
    fun drawTextGrayBackgroundWithoutCa(textGreyColor: Int) {
        Logger.logInfo(TAG, "drawTextGrayBackgroundWithOutCa ${caPath.isEmpty}")
        if (!caPath.isEmpty) {
            refreshTextBackground(textGreyColor)
            return
        }
        textBackground.value?.let {
            if (!it.isRecycled) {
                Logger.logInfo(TAG, "text gray bitmap valid")
                return
            }
        }
        refreshTextBackground(textGreyColor)
    }

    /**
     * Three branches: a long bitmap narrower than the view is kept unscaled; any other long bitmap
     * is fitted to the view width; everything else is fitted whole and centred. On a null or
     * recycled result, the earlier bitmap and sizes stay and no ready flag is set. Panning is
     * reset only after a valid bitmap exists.
     */
    fun initBitmap(bitmap: Bitmap, size: Size) {
        visibleWidth = size.width
        visibleHeight = size.height
        backgroundWidth = bitmap.width
        backgroundHeight = bitmap.height

        var shownBitmap: Bitmap?
        val widthScale = visibleWidth.toFloat() / backgroundWidth
        val heightScale = visibleHeight.toFloat() / backgroundHeight
        val mapScale = minOf(widthScale, heightScale)
        // Example: visible width 1080 and source width 720 give widthScale 1.5, so the source is
        // kept and bitmapScale becomes 1.5.
        if (isLongBitmap && widthScale > 1F) {
            Logger.logInfo(TAG, "initBitmap, isLongBitmap && widthScale > 1F")
            shownBitmap = fetchSourceBitmap(bitmap, widthScale)
        } else if (isLongBitmap) {
            Logger.logInfo(TAG, "initBitmap, isLongBitmap")
            shownBitmap = scaleLongBitmap(bitmap, widthScale)
        } else {
            Logger.logInfo(TAG, "initBitmap, default")
            shownBitmap = expandBitmapForSmall(bitmap, mapScale)
        }

        if (shownBitmap == null || shownBitmap.isRecycled) {
            Logger.logInfo(TAG, "bitmap is not valid")
            return
        }
        backgroundBitmap = shownBitmap
        bitmapWidth = shownBitmap.width
        bitmapHeight = shownBitmap.height
        offsetX = 0
        offsetY = 0
        translateX = 0F
        translateY = 0F

        bitmapReady = true
        Logger.logInfo(TAG, "initBitmap width: $backgroundWidth, height: $backgroundHeight")
        Logger.logInfo(TAG, "visibleBitmap width: $bitmapWidth, height: $bitmapHeight")
        Logger.logInfo(TAG, "visible width: $visibleWidth, height: $visibleHeight")
        Logger.logInfo(TAG, "bitmap Scale: $bitmapScale")
        Logger.logInfo(TAG, "offset: $offsetLeft, $offsetTop")
        checkAllReady()
    }

    /**
     * Returns the same bitmap instance; scaling is left to bitmapScale, and OCR coordinates stay
     * in source pixels because scaleFactor is 1 and the offsets are 0.
     */
    private fun fetchSourceBitmap(bitmap: Bitmap, widthScale: Float): Bitmap {
        Logger.logInfo(TAG, "fetchSourceBitmap")
        bitmapScale = widthScale
        scaleFactor = 1F
        offsetTop = 0
        offsetLeft = 0
        return bitmap
    }

    /**
     * Drawing runs on the Default dispatcher, and only a non-null, non-recycled result is posted.
     */
    fun initHilightLineBackground(hilightPaintConfig: HiLightLineConfig) {
        viewModelScope.launch(Dispatchers.Default) {
            val highlightBitmap = drawHighlightBitmap(hilightPaintConfig)
            Logger.logInfo(TAG, "initHilightLineBackground ${highlightBitmap?.isRecycled}")
            if (highlightBitmap != null && !highlightBitmap.isRecycled) {
                bitmapEventLive.postValue(EventBus(highlightBitmap))
            }
        }
    }

    /**
     * Entries without card info are skipped. A phoneNum card sets containContactInfo, and nothing
     * shown here resets it.
     */
    private fun convertNluMap(actionCardMap: Map<OcrTextResult.NluInfo, ActionCard>): Map<OcrTextResult.NluInfo, ChipData> {
        val nlpDataList = LinkedHashMap<OcrTextResult.NluInfo, ChipData>()
        actionCardMap.forEach { nlpInfo, actionCard ->
            val nlpInfoActionCard = actionCard.info ?: return@forEach
            if (nlpInfoActionCard.cardType == "phoneNum") {
                Logger.logInfo(TAG, "isContainContactInfo $containContactInfo")
                containContactInfo = true
            }
            nlpDataList[nlpInfo] = ChipData(
                nlpInfoActionCard.cardType,
                0,
                actionCard.label,
                nlpInfoActionCard.extraInfo
            )
        }
        return nlpDataList
    }

    /**
     * Conversion happens at once, but coordinates are only moved into displayed space later, by
     * applyOcrResult.
     */
    fun setOcrResult(ocrResult: QrOcrResult) {
        maskStatus = maskStatusConverter.convert(ocrResult)
        ocrReady = true
        Logger.logInfo(TAG, "")
        checkAllReady()
    }

    /**
     * Keeps at most MAX_NUM plain items, the first ones in list order. Items that are not
     * plain are all kept.
     */
    private fun updateImageSizes(ocrResult: OcrSelection) {
        Logger.logInfo(TAG, "image size ${ocrResult.items?.size}")
        var validImageCount = 0
        val imageSize = mutableListOf<ImageItem>()
        ocrResult.items?.forEach {
            if (it.isPlainItem) {
                // The counter keeps counting past the cap. Example: seven plain items keep the
                // first five, and every non-plain item is kept.
                validImageCount++
                if (validImageCount <= MAX_NUM) {
                    imageSize.add(it)
                }
            } else {
                imageSize.add(it)
            }
        }
        Logger.logInfo(TAG, "image size ${imageSize.size}")
        ocrResult.items = imageSize.toTypedArray()
    }

    fun ignoreFlag(isIgnore: Boolean) {
    }

    companion object {
        private const val TAG = "SelectionFragmentViewModel"
        /**
         * Cap on plain image items kept by updateImageSizes.
         */
        private const val MAX_NUM = 5
    }
}
