/*
 * Connects touch input and a text-selection drawer to a shared view model. `initTextSelect` must
 * run first: it builds the drawer from the view model's OCR result and stores the callback. Until
 * then, every other call does nothing or returns false or null. Touch, drag and select methods
 * take the drawer's result, publish its bitmap, store the selection in the view model and then
 * notify the callback, in that order. The query methods pass hit tests through to the drawer.
 */
package app.selection.model

import android.graphics.Bitmap
import android.graphics.PointF
import android.view.MotionEvent

import com.huawei.ixbeto.immersive.text.ImmersiveTextSelectDrawer
import com.huawei.ixbeto.immersive.transforstation.TransferStationController
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel

import app.imageinfo.cache.CaImageInfoCache
import app.log.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TextSelectController(private val viewModel: SelectionFragmentViewModel) : KoinComponent {
    /**
     * Assigned only after a drawer is built, so a failed init keeps whatever callback was set
     * before.
     */
    private var selectionCallback: ((TextSelectResultData) -> Unit)? = null
    /**
     * Null until `initTextSelect` finds OCR lines. Every forwarding method falls back to false,
     * null or no action while it is null.
     */
    private var drawer: ImmersiveTextSelectDrawer? = null

    companion object {
        private const val TAG = "TextSelectController"
    }

    fun initTextSelect(
        textSelectConfig: TextSelectConfig,
        callback: ((TextSelectResultData) -> Unit)?,
    ) {
        Logger.logInfo(TAG, "initTextSelect ${viewModel.getMaskStatus()?.textResult?.lines?.size}")
        val ocrResult = viewModel.getMaskStatus()?.textResult
        // A missing OCR result or one with no lines returns early, leaving the previous drawer and
        // callback in place.
        if (ocrResult == null) {
            Logger.logInfo(TAG, "ocrResult is empty")
            return
        }

        if (ocrResult.lines.isEmpty()) {
            return
        }

        // Mutates the caller's config object in place, so the drawer sees the bitmap's real size
        // instead of the values passed in.
        textSelectConfig.backgroundMaxWidth = viewModel.getBitmapWidth()
        textSelectConfig.backgroundMaxHeight = viewModel.getBitmapHeight()
        drawer = ImmersiveTextSelectDrawer(
            ocrResult,
            textSelectConfig,
            this,
            viewModel
        )
        drawer?.init()
        selectionCallback = callback
    }

    fun handleTouchEvent(
        touchEvent: MotionEvent, point: Int, x: Float, y: Float, isDebugRange: Boolean = false
    ) {
        val result = drawer?.onTouchEvent(
            touchEvent,
            point,
            x, y,
            isDebugRange
        )
        // A null result, or one without a bitmap, leaves the visible bitmap unchanged. Selection
        // info and the callback are updated only for a non-null result.
        updateBitmap(result?.newBitmap)
        if (result != null) {
            viewModel.setSelectionInfo(result)
            selectionCallback?.invoke(result)
        }
    }

    fun handleDrag(
        touchEvent: MotionEvent, x: Float, y: Float
    ) {
        val result = drawer?.onSelectAtTouch(
            touchEvent,
            x, y
        )
        updateBitmap(result?.newBitmap)
        if (result != null) {
            viewModel.setSelectionInfo(result)
            selectionCallback?.invoke(result)
        }
    }

    /**
     * Returns true when the touch produced a new selection.
     */
    fun trySelectAtTouch(
        touchEvent: MotionEvent, x: Float, y: Float
    ): Boolean {
        // Unlike `handleTouchEvent`, the bitmap is touched only when a selection was found. The
        // return value tells the caller whether that happened.
        val result = drawer?.findNluSelection(
            touchEvent,
            x, y
        )
        if (result != null) {
            updateBitmap(result.newBitmap)
            viewModel.setSelectionInfo(result)
            selectionCallback?.invoke(result)
            return true
        }
        return false
    }

    fun updateStartHandPosition(point: PointF?) {
        Logger.debug(TAG, "updateStartHandPosition $point")
        viewModel.getStartPointLive().value = point
    }

    fun updateEndHandPosition(point: PointF?) {
        Logger.debug(TAG, "updateEndHandPosition $point")
        viewModel.getEndPointLive().value = point
    }

    fun isSelectionShowing(): Boolean {
        return drawer?.isSelectionVisible() ?: false
    }

    fun isTouchPointInHands(touchEvent: MotionEvent, x: Float, y: Float): Boolean {
        val isTouchPointInHands = drawer?.isHandleTouch(touchEvent, x, y) ?: false
        Logger.logInfo(TAG, "isTouchPointInHands $isTouchPointInHands, $drawer")
        return isTouchPointInHands
    }

    fun getCurrentSelection(): TextSelectResultData? {
        return drawer?.getCurrentSelection()
    }

    fun clearSelection() {
        // Releases the drawer but keeps the reference, so later calls still go to the released
        // drawer until `initTextSelect` runs again.
        drawer?.release()
    }

    fun resetDrawer() {
        drawer?.resetDrawer()
    }

    fun resetSelection() {
        // The canvas bitmap is prepared before the selection info is cleared. With no drawer, the
        // info is still cleared and the visible bitmap is left as it is.
        val bitmap = drawer?.prepareCanvasBitmap()
        viewModel.setSelectionInfo(null)
        updateBitmap(bitmap)
    }

    fun isCurrentPositionInText(touchEvent: MotionEvent, x: Float, y: Float): Boolean {
        val isCurrentPositionInText = drawer?.isInSelectableArea(x, y) ?: false
        Logger.logInfo(TAG, "isCurrentPositionInText $isCurrentPositionInText, $drawer")
        return isCurrentPositionInText
    }

    fun isCurrentPositionInSelectedText(touchEvent: MotionEvent, x: Float, y: Float): Boolean {
        // Both checks must pass, so a point inside the selection but outside the white area counts
        // as not selected.
        val isCurrentPositionInSelectedText = (drawer?.isInWhiteArea(x, y) ?: false) &&
            (drawer?.isInsideSelection(x, y) ?: false)
        Logger.logInfo(TAG, "isCurrentPositionInSelectedText $isCurrentPositionInSelectedText, $drawer")
        return isCurrentPositionInSelectedText
    }

    fun isCurrentPositionInUnSelectedText(touchEvent: MotionEvent, x: Float, y: Float): Boolean {
        val isCurrentPositionInUnSelectedText =
            drawer?.isOutsideSelectionTap(touchEvent, x, y) ?: false
        Logger.logInfo(TAG, "isCurrentPositionInUnSelectedText $isCurrentPositionInUnSelectedText, $drawer")
        return isCurrentPositionInUnSelectedText
    }

    fun isHandShowing(): Boolean {
        // Reports whether either handle is in its selecting state, not whether the handles are
        // drawn.
        return (drawer?.isStartHandSelecting() ?: false) || (drawer?.isEndHandSelecting() ?: false)
    }

    fun isStartHandSelecting(): Boolean = drawer?.isStartHandSelecting() ?: false

    fun isEndHandSelecting(): Boolean = drawer?.isEndHandSelecting() ?: false

    private fun updateBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            // A recycled bitmap is never published, so observers never receive one they cannot
            // draw.
            if (!bitmap.isRecycled) {
                viewModel.getVisibleBitmap().value = bitmap
            }
        }
    }

    fun selectPrevious() {
        // Applies the drawer's select-all result through the same bitmap, view-model and callback
        // path used for touches.
        val result = drawer?.selectAllText()
        updateBitmap(result?.newBitmap)
        if (result != null) {
            viewModel.setSelectionInfo(result)
            selectionCallback?.invoke(result)
        }
    }

    fun selectNext() {
        // Applies the drawer's center-lines result through the same path as the other selection
        // actions.
        val result = drawer?.selectCenterLines()
        updateBitmap(result?.newBitmap)
        if (result != null) {
            viewModel.setSelectionInfo(result)
            selectionCallback?.invoke(result)
        }
    }

    fun isPointInAnyCaImage(x: Float, y: Float): Boolean {
        // Copies the cache's entries into a new list before iterating.
        val caImageInfos = get<CaImageInfoCache>().caImageInfos.toCollection(ArrayList())
        var isPointInCaImage = false
        if (caImageInfos.isNotEmpty()) {
            for (caImageInfo in caImageInfos) {
                // Entries without a rect are skipped. The first rect containing the point ends the
                // loop, and an empty cache yields false.
                val rect = caImageInfo.rect?.toRect()
                if (rect != null) {
                    if (TransferStationController.isPointInRect(rect, x, y)) {
                        isPointInCaImage = true
                        break
                    }
                }
            }
        }
        Logger.logInfo(TAG, "isCurrentPointInAnyCaImage $isPointInCaImage")
        return isPointInCaImage
    }
}
