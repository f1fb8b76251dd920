/*
 * Drives the text-and-object selection overlay drawn over a captured bitmap. It keeps the current
 * OcrSelection in hiaiMaskStatus, forwards touches and selection commands to an injected
 * MaskSelectPresenter, and draws labels through a bound HiAiMaskViewImpl. Callbacks from the
 * select presenter (text and rect controllers) and from the view (image tap, rect drag) update the
 * selection and post refreshImagesRunnable or selectRectRunnable on a Handler. Those runnables
 * call refreshEmotionType, which recomputes the mode flags, updates the safe margin and asks the
 * CoordinatorPresenter to refresh. The view is null until bindView, so view calls made before it
 * do nothing; setMaskStatus then installs a selection and its labels.
 */
package com.huawei.ixbeto.sheetuikit.mask.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import app.log.Logger
import ocr.result.ImageItem
import ocr.result.OcrGeometry
import app.ocr.result.ExtraInfo
import app.core.hitouch.sheet.hasDecorFlag
import app.core.hitouch.sheet.isDarkMode
import app.ocr.selection.OcrSelection
import app.ocr.selection.PlainTextResult
import app.ocr.selection.ResultSource
import app.ocr.selection.ResultSpec
import app.ocr.selection.SearchBase
import app.search.overlay.OverlayCallback
import app.mask.report.MaskReportUtil
import app.mask.report.MaskReporter
import app.mask.MaskSelectConfig
import app.mask.MaskModeController
import app.mask.MaskRectController
import app.source.ScanSourceMode
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.sheetuikit.CoordinatorPresenter
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.maskselectmodule.MaskSelectPresenter
import com.huawei.maskselectmodule.norvotix.NorvoTixHelper
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import java.math.BigDecimal
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * select word or object presenter
 */
class HiAiMaskPresenterImpl(
    private val activity: Activity,
    private val activityScope: Scope
) : ResultSpec<OcrSelection>, KoinComponent {
    private val reporter: MaskReporter by inject()
    private val rectProvider: OcrGeometry by inject()
    /**
     * Set only by bindView, and only when a HiAiMaskViewImpl is passed; every use goes through ?.
     * so earlier calls are skipped.
     */
    private var view: HiAiMaskViewImpl? = null

    // save state at exiting rect mask mode
    private var savedRectState: Boolean? = null

    /**
     * Resolved lazily through Koin; the init block wires the callbacks and drawables into it, so
     * it is first resolved during construction.
     */
    private val maskSelectPresenter by inject<MaskSelectPresenter>()
    private var backgroundBitmap: Bitmap? = null
    /**
     * Set to true only by switchToRectMode. While true, both runnables skip their free-selection
     * steps and image selection goes through switchToNorvoTix.
     */
    private var isRectMode = false
    private var isNavigationBarShown = false
    /**
     * Looked up once from the activity scope on first use and may stay null; callers fall back to
     * 0 or false when it is absent.
     */
    private val coordinatorPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        activityScope.getOrNull<CoordinatorPresenter> { parametersOf(activity, activityScope) }
    }

    /**
     * True only when the main item is a QR code, as recomputed by updateImageSelectedFlag.
     */
    private var isImageSelected = false
    /**
     * Holds the negation of hiaiMaskStatus.isSelected as of the last updateNotTextFlag.
     * updateMaskFlags reads this older value before refreshing it.
     */
    private var isNotTextMode = false
    /**
     * Derived in updateMaskFlags from isSelected, isNotTextMode and the main item's QR flag.
     */
    private var isTextMode = false
    /**
     * Becomes true when a dragged rect is committed through setMaskRect and false when a label is
     * tapped.
     */
    private var isRectSelected = false
    /**
     * Lets showMask clear labels once per drag. It is raised on the first move event and lowered
     * again by setMaskRect.
     */
    private var isSelectRectMoving = false
    /**
     * Replaced as a whole by setMaskStatus. getMaskStatus hands out this same instance, so changes
     * made here are seen by whoever holds it.
     */
    private var hiaiMaskStatus = OcrSelection()
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so construction must
     * happen on a looper thread such as the main thread. Runnables posted here are cleared in bulk
     * with removeCallbacksAndMessages(null).
     */
    private val handler: Handler = Handler()
    /**
     * Labels hidden when a text reselect begins. refreshImagesRunnable shows them again, outside
     * rect mode, and clears the list.
     */
    private val pendingImages = mutableListOf<ImageItem>()
    /**
     * Delay in milliseconds for the postDelayed refreshes, so a settled selection is refreshed one
     * second after the gesture ends.
     */
    private var delayMillis: Long = 1000
    /**
     * Three states: null before any switch, false after showSelectImage, true after
     * switchToTextMode. restoreSelectState re-shows the image selection only for false.
     */
    private var isSelectImageShown: Boolean? = null

    private val textSelectCallback = object : MaskModeController {

        override fun reportAction(type: String, count: Int, extraData: String) {
            Logger.logInfo(TAG, "onTextUpdate")
        }

        override fun onEnterMode() {
            Logger.logInfo(TAG, "onTextReselectBegin")
            // Drops any queued refresh so it cannot fire in the middle of a text drag.
            handler.removeCallbacksAndMessages(null)
            // Stores the selected line index before the drag; refresh reads it back as lastLines
            // to report the before-and-after pair.
            IxbeToCommonReportToBigData.setDefaultSelectLines(maskSelectPresenter.getSelectedIndex())
            val allPendingImages = hiaiMaskStatus.items
            for (image in allPendingImages) {
                // An item is hidden only if it is selectable at the label size and its label is
                // visible. It is then collected so it can be restored after the drag.
                if (maskSelectPresenter.isObjectSelectable(
                        image.rect,
                        activity.resources.getDimensionPixelSize(com.huawei.ixbeto.sheetuikit.R.dimen.label_size_dp)
                    ) && view?.isVisibleLabelFor(image) == true
                ) {
                    view?.deactivateLabelsFor(image)
                    pendingImages.add(image)
                }
            }
        }

        override fun refresh() {
            Logger.logInfo(TAG, "onTextReselectOver")
            // Copies the presenter's current selection into hiaiMaskStatus before the delayed
            // COMPLETE refresh reads it.
            refreshOcr()
            handler.postDelayed(refreshImagesRunnable, delayMillis)
            val lastLines = IxbeToCommonReportToBigData.getDefaultSelectLines()
            val currentLines = maskSelectPresenter.getSelectedIndex()
            reporter.reportOcrReselect(
                lastLines,
                currentLines,
                coordinatorPresenter?.getSheetStatus() ?: 0,
                maskSelectPresenter.getTextInRect(null).length
            )
            MaskReportUtil.reportTextSelect()
            IxbeToCommonReportToBigData.setTriggerByDragging(true)
        }

        override fun setMaskColor(offsetY: Int) {
            Logger.logInfo(TAG, "onMovingWholeMask: $offsetY")
            // The mask margin follows the vertical move only when the activity has the decor flag;
            // otherwise the move is only logged.
            if (hasDecorFlag(activity)) {
                view?.updateMarginWithVerticalShift(offsetY)
            }
        }

        override fun resetPositions() {
            Logger.logInfo(TAG, "onMoveWholeMaskOver")
            // When no view is bound, offset 0 is sent to the coordinator.
            val offset = view?.maskCoordinateY ?: 0
            coordinatorPresenter?.updateMaskOffset(offset)
        }

        override fun onExitMode() {
            Logger.logInfo(TAG, "onTextSelected")
            view?.deactivateAllLabels(true)
            handler.removeCallbacksAndMessages(null)
            refreshOcr()
            // With the sheet expanded the image refresh waits delayMillis; otherwise it is posted
            // at once, though it still runs asynchronously.
            if (coordinatorPresenter?.isSheetExpanded() == true) {
                handler.postDelayed(refreshImagesRunnable, delayMillis)
            } else {
                handler.post(refreshImagesRunnable)
            }
            MaskReportUtil.reportTextSelect()
            // Sheet type values are literals. Finishing a text selection passes 2, while image
            // taps pass 1, or 3 for QR codes.
            coordinatorPresenter?.setSheetType(2)
        }

        override fun clearMask() {
            // no-op
        }
    }

    private val norvoTixCallback = object : MaskRectController {

        override fun showMask() {
            Logger.logInfo(TAG, "onMovingSelectRect")
            ReporterCacheData.isAdjustRect = true
            // Later move events of the same drag return here, so labels are deactivated only once
            // until setMaskRect clears the flag.
            if (isSelectRectMoving) {
                return
            }
            handler.removeCallbacksAndMessages(null)
            view?.deactivateAllLabels(true)
            redrawAllImages()
            isSelectRectMoving = true
        }

        override fun setMaskRect(rect: Rect) {
            Logger.logInfo(TAG, "onSelectRectChange: $rect")
            // The committed rect becomes the main item. It is marked as an image only when a QR
            // code is selected while not in text mode.
            val isImageTemp = isImageSelected && isNotTextMode
            hiaiMaskStatus.mainItem = ImageItem(rect, isImageTemp, "")
            // The PARTLY refresh is delayed, while the label selections are redrawn immediately by
            // refreshImageViews.
            handler.postDelayed(selectRectRunnable, delayMillis)
            refreshImageViews()
            isSelectRectMoving = false
            isRectSelected = true
            MaskReportUtil.reportNorvoTix()
        }

        override fun setCornerRadius(corner: Int) {
            // The source is read from the intent extra on every call, defaulting to
            // DEFAULT_SOURCE, and is mapped to a type for the report.
            val presetSource = IntentExtraUtil.getStringExtra(activity.intent, SOURCE_KEY, DEFAULT_SOURCE)
            reporter.reportCheckboxAdjustment(
                coordinatorPresenter?.getSheetStatus() ?: 0,
                corner,
                ScanSourceMode.mapSourceType(presetSource)
            )
        }

        override fun setMaskColor(offsetY: Int) {
            Logger.logInfo(TAG, "onMovingWholeMask: $offsetY")
            if (hasDecorFlag(activity)) {
                view?.updateMarginWithVerticalShift(offsetY)
            }
        }

        override fun resetPositions() {
            Logger.logInfo(TAG, "onMoveWholeMaskOver")
            val offset = view?.maskCoordinateY ?: 0
            coordinatorPresenter?.updateMaskOffset(offset)
        }

        override fun clearMask() {
            // no-op
        }
    }

    @VisibleForTesting
    internal val onImageSelectListener = object : HiAiMaskViewImpl.OnImageSelectListener {

        override fun onImageSelected(image: ImageItem) {
            // A label tap becomes the main item, and any pending delayed refresh is replaced by an
            // immediate selectRectRunnable.
            Logger.logInfo(TAG, "onImageSelect")
            isRectSelected = false
            hiaiMaskStatus.mainItem = image
            handler.removeCallbacksAndMessages(null)
            handler.post(selectRectRunnable)
            val mode = if (image.isQrCode) 3 else 1
            coordinatorPresenter?.setSheetType(mode)
        }

    }

    @VisibleForTesting
    internal val onNorvoTixListener = object : HiAiMaskViewImpl.OnNorvoTixListener {
        override fun onNorvoTixBegin() {
            handler.removeCallbacksAndMessages(null)
        }

        override fun onRectSelected(rect: Rect) {
            Logger.logInfo(TAG, "onNorvoTixEnd: $rect")
            // With text selected, the dragged rect becomes the text bounds and a delayed COMPLETE
            // refresh follows. Otherwise it becomes a new non-image main item with a delayed
            // PARTLY refresh.
            if (hasTextRect()) {
                hiaiMaskStatus.bounds = rect
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(refreshImagesRunnable, delayMillis)
            } else {
                hiaiMaskStatus.mainItem = ImageItem(rect, false, "")
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(selectRectRunnable, delayMillis)
            }
        }
    }

    init {
        // The bound may be absent from the activity scope; it is passed to the helper's factory as
        // it is.
        val bound = activityScope.getOrNull<NorvoTixBound>()
        @OptIn(KoinInternalApi::class)
        val norvoTixHelper =
            (this as? KoinScopeComponent)?.scope?.get<NorvoTixHelper> {
                parametersOf(bound)
            }
                ?: getKoin().scopeRegistry.rootScope.get<NorvoTixHelper> {
                    parametersOf(bound)
                }
        maskSelectPresenter.setNorvoTixHelper(norvoTixHelper)
        maskSelectPresenter.setNorvoTixListener(norvoTixCallback)
        maskSelectPresenter.setTextSelectListener(textSelectCallback)
        maskSelectPresenter.setMaskDrawable(activity.getDrawable(R.drawable.ic_box_selection))
        // Uses the hand drawable's intrinsic size; the call is skipped when the drawable cannot be
        // loaded.
        activity.getDrawable(R.drawable.ixbeto_hand_circle)?.let {
            maskSelectPresenter.moveTo(it.intrinsicWidth, it.intrinsicHeight)
        }
    }

    /**
     * Computes the bottom edge of the selected text from fallbackTextResult and passes it to the
     * view as a safe margin. When text is marked selected but there is no fallback result,
     * hasValidText is false: the early return for a non-positive bottom is skipped and no bar
     * height is subtracted. Example: bottom 1800, navigation bar shown, bar height 120, valid
     * text, gives 1680.
     */
    fun updateSafeMargin() {
        Logger.logInfo(TAG, "updateSelectViewSafeMargin")
        val bottom: Int
        var hasValidText = true
        val selectedText = hiaiMaskStatus.fallbackTextResult
        if (hiaiMaskStatus.isSelected && selectedText == null) {
            Logger.logInfo(TAG, "updateSelectViewSafeMargin, selectText is null")
            hasValidText = false
        }
        val rect = rectProvider.getBounds(hiaiMaskStatus.fallbackTextResult)
        if (rect.bottom <= 0 && hasValidText) {
            return
        }
        bottom = if (isNavigationBarShown && hasValidText) {
            rect.bottom - ScreenUtil.getVirtualBarHeight(activity)
        } else {
            rect.bottom
        }
        view?.updateSafeMargin(bottom)
    }

    fun updateMaskStatusType(statusType: Int) {
        // Only COMPLETE_TYPE marks the status as selected; PARTLY_TYPE, CODE_TYPE or any other
        // value clears it.
        hiaiMaskStatus.isSelected = statusType == COMPLETE_TYPE
    }

    fun adjustHeight(screenHeight: Int): Int {
        // For photo, TV, long-screenshot and browser sources the bitmap height is replaced by the
        // real screen height; other sources keep the value passed in.
        return if (isPhotoSource() || isTvSource() || isLongScreenShotSource() || isBrowserSource()) {
            ScreenUtil.getRealScreenHeightPixels(activity)
        } else {
            screenHeight
        }
    }

    /**
     * Both paddings are fixed at 0 and are passed to switchToNorvoTix together with the rect
     * command.
     */
    val textPadding: Int get() = 0

    val imagePadding: Int get() = 0

    override fun getMaskStatus(): OcrSelection = hiaiMaskStatus

    /**
     * Primary lines come first, then secondary lines. A null result counts as no lines, so two
     * null results give the joined text of an empty list.
     */
    val combinedText: String
        get() {
            val primaryResult = hiaiMaskStatus.textResult
            val primaryList = primaryResult?.lines ?: emptyList()
            val secondaryResult = hiaiMaskStatus.secondaryTextResult
            val secondaryList = secondaryResult?.lines ?: emptyList()
            return OcrTextResult.getAllTextWithSpace(primaryList.plus(secondaryList))
        }

    val plainSelectRect: Rect
        get() {
            // Needs at least two edge points: point 0 gives left and top, point 1 gives right and
            // bottom. With fewer points an empty Rect is returned and an error is logged.
            if (hiaiMaskStatus.edgePoints.size < 2) {
                Logger.error(TAG, "getPlainSelectRect hiaiMaskStatus.edgePoints.size is below 2")
                return Rect()
            }
            return with(hiaiMaskStatus.edgePoints) {
                Rect(get(0).x, get(0).y, get(1).x, get(1).y)
            }
        }

    fun adjustWidth(screenWidth: Int): Int {
        return if (isPhotoSource() || isTvSource() || isLongScreenShotSource() || isBrowserSource()) {
            ScreenUtil.getRealScreenWidthPixels(activity)
        } else {
            screenWidth
        }
    }

    fun redrawAllImages() {
        for (image in hiaiMaskStatus.items) {
            view?.deactivateLabelsFor(image)
        }
    }

    /**
     * Clears the label highlights and the text selection and makes the mask unclickable. The tip's
     * visibility is kept in savedRectState so restoreSelectState can show it again.
     */
    fun reset() {
        redrawAllImages()
        maskSelectPresenter.clearSelection()
        maskSelectPresenter.setMaskClickable(false)
        savedRectState = view?.isTipVisible()
        if (savedRectState == true) {
            view?.setTipVisible(false)
        }
    }

    /**
     * Removes image-category items that overlap a QR item. With fewer than two items, or without
     * at least one of each kind, a copy of the input is returned. An item that is both kinds is
     * counted only as image-category. Example: [A image, Q qr] with overlapping rects gives [Q],
     * and A's label is deactivated. Items of neither kind are always kept.
     */
    fun filterOverlappingImages(images: Array<ImageItem>): Array<ImageItem> {
        val filteredImages: MutableList<ImageItem> = images.toMutableList()
        if (images.size < 2) {
            return filteredImages.toTypedArray()
        }
        val textImages = mutableListOf<ImageItem>()
        val codeImages = mutableListOf<ImageItem>()
        for (image in filteredImages) {
            when {
                image.isImageCategory -> textImages.add(image)
                image.isQrCode -> codeImages.add(image)
                else -> continue
            }
        }
        if (textImages.size == 0 || codeImages.size == 0) {
            return filteredImages.toTypedArray()
        }
        for (text in textImages) {
            for (code in codeImages) {
                // The list is rebuilt for each pair. When getOverlappingImage returns null no item
                // equals it, so the list stays the same.
                val updatedImages: MutableList<ImageItem> = mutableListOf<ImageItem>()
                for (image in filteredImages) {
                    if (image != getOverlappingImage(text, code)) {
                        updatedImages.add(image)
                    }
                }
                filteredImages.clear()
                filteredImages.addAll(updatedImages)
            }
        }
        return filteredImages.toTypedArray()
    }

    /**
     * Priority order for the bounds: the fallback result when it has lines, then the full text
     * result, otherwise a default rect built from the companion constants.
     */
    fun initSelectRect() {
        if (hiaiMaskStatus.fallbackTextResult?.lines?.isNotEmpty() == true) {
            hiaiMaskStatus.bounds = rectProvider.getBounds(hiaiMaskStatus.fallbackTextResult)
            return
        }
        if (hiaiMaskStatus.textResult != null) {
            hiaiMaskStatus.bounds = rectProvider.getBounds(hiaiMaskStatus.textResult)
        } else {
            hiaiMaskStatus.bounds = BaseAppUtil.createRect(DEFAULT_SIZE, DEFAULT_WIDTH, DEFAULT_HEIGHT)
        }
    }

    /**
     * UI refresh path. The status type is applied and the view is updated, and the coordinator is
     * asked to refresh only when isNeedToRequest is true.
     */
    override fun refreshEmotionType(statusType: Int, isNeedToRequest: Boolean) {
        Logger.logInfo(TAG, "refreshEmotionType type is $statusType, isNeedToRequest $isNeedToRequest")
        updateMaskStatusType(statusType)
        refreshUiToView(statusType)
        if (isNeedToRequest) {
            refreshRequest()
        }
    }

    /**
     * Used by the runnables: it sets the type and always requests a refresh, without switching the
     * view mode.
     */
    fun refreshEmotionType(statusType: Int) {
        Logger.logInfo(TAG, "innerRefreshEmotionType type is $statusType")
        updateMaskStatusType(statusType)
        refreshRequest()
    }

    fun refreshRequest() {
        Logger.logInfo(TAG, "refreshRequestToMainPresenter")
        // The flags are recomputed first so the coordinator's refresh sees the current mode. In
        // rect mode the rect's moving type is reported and then reset, so each adjustment is
        // reported once.
        updateMaskFlags()
        if (hiaiMaskStatus.isSelected) {
            updateSafeMargin()
        }
        coordinatorPresenter?.requestRefresh(true)
        if (isRectMode) {
            val textResult = view?.getRectMovingType()
            reporter.reportModifySelectRect(hiaiMaskStatus.bounds, textResult)
            view?.resetRectMovingType()
        }
    }

    fun refreshUiToView(statusType: Int) {
        Logger.logInfo(TAG, "refreshUiToView type is $statusType")
        // COMPLETE cancels a pending rect selection and switches to text. PARTLY or CODE cancels a
        // pending image refresh and shows the image selection. Any other type does nothing.
        if (statusType == COMPLETE_TYPE) {
            handler.removeCallbacks(selectRectRunnable)
            switchToTextMode()
            redrawAllImages()
        }
        if (statusType == PARTLY_TYPE || statusType == CODE_TYPE) {
            handler.removeCallbacks(refreshImagesRunnable)
            showSelectImage()
            refreshImageViews()
        }
    }

    fun syncMovingMaskOffset() {
        // Reapplies the view's current mask Y offset as the margin shift, for example after a
        // relayout.
        view?.let {
            val offset = it.maskCoordinateY
            it.updateMarginWithVerticalShift(offset)
        }
    }

    override fun setBackgroundBitmap(bitmap: Bitmap?) {
        Logger.logInfo(TAG, "setBackgroundBitmap")
        // Clears the adjusted-rect report flag for the new background. The accent colour at
        // MASK_ALPHA is used for selected text, and the theme accent for the hand line.
        ReporterCacheData.isAdjustRect = false
        val paint = ResourceUtil.getAccentColorWithTheme(activity)
        val accentColor = ResourceUtil.getColorWithAlpha(activity, MASK_ALPHA, paint)
        // A null bitmap gives size 0 unless the source replaces it with the real screen size.
        val screenWidth = adjustWidth(bitmap?.width ?: 0)
        val screenHeight = adjustHeight(bitmap?.height ?: 0)
        view?.setBackgroundBitmap(bitmap)
        // Dark mode adds the two dark layer colours; light mode passes null for both.
        maskSelectPresenter.setConfigInfo(if (isDarkMode(activity)) {
            Logger.logInfo(TAG, "isMaskNeedAddDarkLayer")
            MaskSelectConfig(
                unselectedTextColor = activity.getColor(R.color.ocr_highlight_bg_color),
                selectedTextColor = accentColor,
                backgroundMaxWidth = screenWidth,
                backgroundMaxHeight = screenHeight,
                handLineColor = paint,
                handLineWidth = activity.resources.getDimension(R.dimen.text_select_hand_line_width),
                firstDarkLayerColor = activity.getColor(R.color.mask_background_dark_color),
                secondDarkLayerColor = activity.getColor(R.color.mask_dark_layer_color)
            )
        } else {
            MaskSelectConfig(
                unselectedTextColor = activity.getColor(R.color.ocr_highlight_bg_color),
                selectedTextColor = accentColor,
                backgroundMaxWidth = screenWidth,
                backgroundMaxHeight = screenHeight,
                handLineColor = paint,
                handLineWidth = activity.resources.getDimension(R.dimen.text_select_hand_line_width),
                firstDarkLayerColor = null,
                secondDarkLayerColor = null
            )
        })
        // Kept for isBitmapSizeValid. The navigation bar offset is refreshed after each new
        // background.
        backgroundBitmap = bitmap
        updateNavigationBarOffset()
    }

    override fun setMaskStatus(status: SearchBase) {
        val isStatusOcr = status is OcrSelection
        Logger.logInfo(TAG, "setMaskStatus $isStatusOcr")
        // Anything other than an OcrSelection is ignored and leaves the current status unchanged.
        if (status !is OcrSelection) {
            return
        }
        hiaiMaskStatus = status
        val drawRect = status.mainItem
        val textResult = status.textResult
        // When selected with at least two edge points and a text result, the text is selected
        // again. The edge points then snap to the corners of the actual selection, and are
        // replaced only when the first or second corner differs.
        if (hiaiMaskStatus.isSelected && hiaiMaskStatus.edgePoints.size > 1 && textResult != null) {
            val originPoints = hiaiMaskStatus.edgePoints
            maskSelectPresenter.selectText(textResult, originPoints, false)
            val selectTextResult = maskSelectPresenter.getSelectedTextResult()
            val newPoints = rectProvider.getCornerPoints(selectTextResult)
            hiaiMaskStatus.fallbackTextResult = selectTextResult
            updateSafeMargin()
            if (originPoints[0] != newPoints[0] || originPoints[1] != newPoints[1]) {
                Logger.logInfo(TAG, "setMaskStatus need to update selectPoints")
                hiaiMaskStatus.edgePoints = newPoints.clone()
            }
        } else if (textResult != null && status !is PlainTextResult) {
            maskSelectPresenter.setTextResult(textResult)
        } else {
            Logger.logInfo(TAG, "dealing error condition")
        }

        val allItems = status.items
        // Overlap filtering happens before labels are added, so labels hidden by the filter are
        // not shown.
        status.items = filterOverlappingImages(allItems)
        view?.addLabels(status.items)
        updateNotTextFlag()
        updateImageSelectedFlag()
        // The UI type follows the status: selected gives COMPLETE, a QR main item gives CODE,
        // anything else PARTLY. The last two also select the main item's rect.
        if (status.isSelected) {
            refreshUiToView(COMPLETE_TYPE)
        } else {
            if (status.mainItem?.isQrCode == true) {
                refreshUiToView(CODE_TYPE)
            } else {
                refreshUiToView(PARTLY_TYPE)
            }
            hiaiMaskStatus.mainItem?.let {
                maskSelectPresenter.selectRect(it.rect)
            }
        }
    }

    override fun bindView(view: ResultSource<OcrSelection>) {
        // Other ResultSource implementations are ignored. The mask view is passed to the presenter
        // only when it exists, and both listeners are always attached.
        if (view !is HiAiMaskViewImpl) return
        this.view = view
        val maskView = view.maskView
        if (maskView != null) {
            maskSelectPresenter.setView(maskView)
        }
        this.view?.setOnImageSelectListener(onImageSelectListener)
        this.view?.setOnNorvoTixListener(onNorvoTixListener)
    }

    /**
     * Every item's label is shown as selected. With a QR code chosen in non-text mode the items
     * are filtered for overlaps again.
     */
    fun refreshImageViews() {
        val allImages = hiaiMaskStatus.items
        for (image in allImages) {
            view?.showImageSelection(image)
        }
        if (isImageSelected && isNotTextMode) {
            hiaiMaskStatus.items = filterOverlappingImages(hiaiMaskStatus.items)
        }
    }

    /**
     * Counterpart of reset: it re-shows the image selection if image mode was last active, makes
     * the mask clickable, and restores the tip once, clearing savedRectState.
     */
    fun restoreSelectState() {
        if (isSelectImageShown == false) {
            showSelectImage()
            refreshImageViews()
        }
        maskSelectPresenter.setMaskClickable(true)
        if (savedRectState == true) {
            view?.setTipVisible(true)
            savedRectState = null
        }
    }

    /**
     * Runs a COMPLETE refresh without a UI switch, then restores the labels hidden during a text
     * drag. In rect mode pendingImages is kept unchanged.
     */
    private val refreshImagesRunnable = Runnable {
        refreshEmotionType(COMPLETE_TYPE)
        if (!isRectMode) {
            for (pendingImage in pendingImages) {
                view?.showImageSelection(pendingImage)
            }
            pendingImages.clear()
        }
    }

    /**
     * Runs a PARTLY refresh. Outside rect mode it selects the main item's rect, or an empty rect
     * when there is no main item.
     */
    private val selectRectRunnable = Runnable {
        refreshEmotionType(PARTLY_TYPE)
        if (!isRectMode) {
            val rect = hiaiMaskStatus.mainItem?.rect ?: Rect()
            maskSelectPresenter.selectRect(rect)
        }
    }

    fun getTextInRect(rect: Rect): String {
        // An empty rect means the current text bounds are used instead.
        val tempRect = if (rect.isEmpty) {
            hiaiMaskStatus.bounds
        } else {
            rect
        }
        return maskSelectPresenter.getTextInRect(tempRect)
    }

    /**
     * In free mode with no rect, the presenter is asked with null and returns its current
     * selection's text; otherwise the rect path of getTextInRect is used.
     */
    fun getSelectedText(rect: Rect = Rect()) = if (!isRectMode && rect.isEmpty) {
        maskSelectPresenter.getTextInRect(null)
    } else {
        getTextInRect(rect)
    }

    fun showSelectImage() {
        // Marks image mode as last active. With no main item an empty rect is selected, then the
        // presenter is put into rect-selected state and its view is cleared.
        isSelectImageShown = false
        hiaiMaskStatus.mainItem?.let {
            Logger.logInfo(TAG, "proceed to show select image")
            showImageSelection(it)
        } ?: run {
            maskSelectPresenter.selectRect(Rect())
        }
        maskSelectPresenter.setRectSelected()
        maskSelectPresenter.clearView()
    }

    fun getOcrTextResult(): OcrTextResult? {
        return maskSelectPresenter.getSelectedTextResult()
    }

    override fun switchToRectMode(needRequest: Boolean) {
        // The bounds are initialised first so selectRect has a value. Text selection uses
        // COMMAND_MAKE_RECT with imagePadding; otherwise COMMAND_MAKE_MARK with textPadding is
        // used.
        isRectMode = true
        initSelectRect()
        val rect = selectRect
        if (hiaiMaskStatus.isSelected) {
            view?.switchToNorvoTix(rect, COMMAND_MAKE_RECT, imagePadding)
        } else {
            view?.switchToNorvoTix(rect, COMMAND_MAKE_MARK, textPadding)
        }
        reporter.reportSwitchToRect(hiaiMaskStatus)
        // Only with needRequest is the rect trigger flagged and a refresh requested.
        if (needRequest) {
            Logger.logInfo(TAG, "switch to rect and fresh request")
            IxbeToCommonReportToBigData.setTriggerByRect(true)
            refreshRequest()
        } else {
            Logger.logInfo(TAG, "switch to rect, do no fresh request")
        }
    }

    /**
     * Text bounds when text is selected, otherwise the main item's rect, or an empty Rect when
     * neither exists.
     */
    val selectRect: Rect
        get() = if (hasTextRect()) hiaiMaskStatus.bounds else hiaiMaskStatus.mainItem?.rect ?: Rect()

    fun hasTextRect() = hiaiMaskStatus.isSelected

    fun switchToTextMode() {
        // In rect mode the rect is only redrawn around the text bounds. Otherwise the tip is
        // hidden and savedRectState is set to false so restoreSelectState will not show it again.
        isSelectImageShown = true
        view?.deactivateAllLabels(true)
        val selectText = hiaiMaskStatus.textResult
        val points = hiaiMaskStatus.edgePoints
        if (isRectMode) {
            view?.switchToNorvoTix(hiaiMaskStatus.bounds, COMMAND_MAKE_RECT, imagePadding)
        } else {
            if (savedRectState == true) {
                view?.setTipVisible(false)
                savedRectState = false
            }
            maskSelectPresenter.setTextSelected()
            maskSelectPresenter.resetView()
            // An existing selection is kept as it is, and the method returns before
            // updateSafeMargin. Otherwise the text is reselected from the stored edge points when
            // there are at least two.
            if (maskSelectPresenter.hasValidSelection()) {
                Logger.logInfo(TAG, "changeToOcr drawSelectResultWithLastInfo")
                return
            } else if (selectText != null && points.size > 1) {
                maskSelectPresenter.selectText(selectText, points, false)
                hiaiMaskStatus.fallbackTextResult = maskSelectPresenter.getSelectedTextResult()
                Logger.logInfo(TAG, "changeToOcr update select info")
            }
            updateSafeMargin()
        }
    }

    fun updateNavigationBarOffset() {
        // Acts only when the bar state changes. The bottom margin moves by minus the bar height
        // when the bar appears and by plus the height when it hides. Example: height 120 gives
        // -120, then +120.
        val isNavBarShow = ScreenUtil.isNavigationBarShow()
        if (isNavBarShow == isNavigationBarShown) {
            return
        }
        isNavigationBarShown = isNavBarShow
        if (isNavBarShow) {
            view?.setSelectViewBottomMargin(-ScreenUtil.getVirtualBarHeight(activity))
        } else {
            view?.setSelectViewBottomMargin(ScreenUtil.getVirtualBarHeight(activity))
        }
    }

    fun showImageSelection(image: ImageItem) {
        // In rect mode the image rect is shown through switchToNorvoTix with the mark command.
        // Otherwise the text selection is cleared and the label is highlighted. Both paths select
        // the rect in the presenter.
        if (isRectMode) {
            view?.switchToNorvoTix(image.rect, COMMAND_MAKE_MARK, textPadding)
        } else {
            maskSelectPresenter.clearSelection()
            view?.selectLabelFor(image)
        }
        maskSelectPresenter.selectRect(image.rect)
    }

    /**
     * Both states require no text selection and non-text mode; they differ only in whether a QR
     * code is the selected image.
     */
    fun isTextOnlyState() = !hiaiMaskStatus.isSelected && isNotTextMode && !isImageSelected

    fun isImageOnlyState() = !hiaiMaskStatus.isSelected && isNotTextMode && isImageSelected

    fun isBrowserSource(): Boolean {
        // Each source check reads the intent extra again, defaulting to DEFAULT_SOURCE, and
        // compares it with the exact source constant.
        val presetSource = IntentExtraUtil.getStringExtra(activity.intent, SOURCE_KEY, DEFAULT_SOURCE)
        return presetSource == BROWSER_SOURCE
    }

    fun isLongScreenShotSource(): Boolean {
        val presetSource = IntentExtraUtil.getStringExtra(activity.intent, SOURCE_KEY, DEFAULT_SOURCE)
        return presetSource == LONG_SCREENSHOT_SOURCE
    }

    fun isPhotoSource(): Boolean {
        val presetSource = IntentExtraUtil.getStringExtra(activity.intent, SOURCE_KEY, DEFAULT_SOURCE)
        return presetSource == PHOTO_SOURCE
    }

    fun isTvSource(): Boolean {
        val presetSource = IntentExtraUtil.getStringExtra(activity.intent, SOURCE_KEY, DEFAULT_SOURCE)
        return presetSource == TV_SOURCE
    }

    fun showExtraInfo(extraInfo: ExtraInfo, extraInfoViewHolder: OverlayCallback) {
        view?.showExtraInfo(extraInfo, extraInfoViewHolder)
    }

    override fun isPresenterFlagSet() = coordinatorPresenter?.isMaskFlagSet() ?: false

    fun dispatchTouchEvent(event: MotionEvent) {
        maskSelectPresenter.onTouchEvent(event)
    }

    fun isRectSelected() = isRectSelected

    override fun isRectMode() = isRectMode

    fun isTextMode() = isTextMode

    override fun isBitmapSizeValid(): Boolean {
        // False when no bitmap has been set or when its byte count reaches MAXIMUM_BITMAP_SIZE.
        if (backgroundBitmap != null && backgroundBitmap!!.byteCount < MAXIMUM_BITMAP_SIZE) {
            return true
        }
        Logger.error(TAG, "image is too large to draw")
        return false
    }

    fun updateNotTextFlag() {
        isNotTextMode = !hiaiMaskStatus.isSelected
    }

    fun updateImageSelectedFlag() {
        val image = hiaiMaskStatus.mainItem
        isImageSelected = image != null && image.isQrCode
    }

    /**
     * The rules run in order and later ones override earlier ones. They compare the new isSelected
     * with the isNotTextMode left by the last update. Example: unselected before, so isNotTextMode
     * is true, and selected now gives isTextMode true. Both flags are then recomputed for the next
     * call.
     */
    fun updateMaskFlags() {
        if (hiaiMaskStatus.isSelected && !isNotTextMode) {
            isTextMode = false
        }
        if (hiaiMaskStatus.isSelected && isNotTextMode) {
            isTextMode = true
        }
        if (isTextOnlyState()) {
            isTextMode = hiaiMaskStatus.mainItem?.isQrCode ?: false
        }
        if (isImageOnlyState()) {
            isTextMode = hiaiMaskStatus.mainItem?.isQrCode?.let { !it } ?: false
        }
        if (!hiaiMaskStatus.isSelected && !isNotTextMode) {
            isTextMode = true
        }
        updateNotTextFlag()
        updateImageSelectedFlag()
    }

    override fun presetBackground(bitmap: Bitmap?) {
        Logger.logInfo(TAG, "presetBackgroundBitmap")
        view?.presetBackgroundBitmap(bitmap)
    }

    fun getOverlappingImage(imageFirst: ImageItem, imageSecond: ImageItem): ImageItem? {
        // The IoU check uses a zero threshold. On a match the first item's label is deactivated
        // and that item is returned; otherwise null is returned.
        if (BitmapUtil.computeIouIsValid(imageFirst.rect, imageSecond.rect, BigDecimal.ZERO)) {
            view?.deactivateLabelsFor(imageFirst)
            return imageFirst
        }
        return null
    }

    /**
     * The current selection's corner points and result are stored in the status before
     * hiaiMaskStatus.reset() runs.
     */
    private fun refreshOcr() {
        val selectTextResult = maskSelectPresenter.getSelectedTextResult()
        val newPoints = rectProvider.getCornerPoints(selectTextResult)
        Logger.logInfo(TAG, "refreshOcr ${newPoints[0]}, ${newPoints[1]}")
        hiaiMaskStatus.edgePoints = newPoints
        hiaiMaskStatus.fallbackTextResult = selectTextResult
        hiaiMaskStatus.reset()
    }

    companion object {
        private const val TAG = "HiAiMaskPresenterImpl"
        private val DEFAULT_SIZE = Point(540, 800)
        private const val DEFAULT_WIDTH = 960
        private const val DEFAULT_HEIGHT = 200
        /**
         * Status types shared by updateMaskStatusType, refreshUiToView and the runnables.
         */
        private const val COMPLETE_TYPE = 1
        private const val PARTLY_TYPE = 2
        private const val CODE_TYPE = 3
        private const val COMMAND_MAKE_RECT = 100
        private const val COMMAND_MAKE_MARK = 200
        /**
         * Intent extra key read by the source checks; the values below are compared with it
         * exactly.
         */
        private const val SOURCE_KEY = "source_key"
        private const val DEFAULT_SOURCE = "NORMAL"
        private const val BROWSER_SOURCE = "browser"
        private const val LONG_SCREENSHOT_SOURCE = "LONG_SCREEN_SHOT"
        private const val PHOTO_SOURCE = "PHOTO"
        private const val TV_SOURCE = "TV"
        private const val MAXIMUM_BITMAP_SIZE = 104857600
        private const val MASK_ALPHA = 0.4f
    }
}
