/*
 * Turns touch events on a MaskView into changes to a selection rectangle and redraws the highlight
 * overlay after those changes. onTouchEvent sends each gesture phase to the select helper: a move
 * while the helper reports dragging resizes the rectangle and redraws the overlay, and any other
 * move reports the vertical scroll change to the listener. Overlays are drawn into new bitmaps
 * sized from setViewSize and handed to the view, so a positive size must be set first or nothing
 * is pushed. Touch handling stays off until setEnabled(true) or selectRect is called.
 */
package app.norvotix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import app.log.Logger
import app.mask.MaskRectController
import app.mask.MaskView
import app.ocr.RectUtils
import com.huawei.maskselectmodule.norvotix.NorvoTixHelper

/** Presenter that handles touch interaction for rectangle selection. */
class NorvoTixPresenter {
    private var view: MaskView? = null
    private var selectHelper: NorvoTixHelper? = null
    private var selectListener: MaskRectController? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private var enabled = false
    private var floatCornerDrawable: Drawable? = null
    /**
     * -1 is the default for both colors. drawFloatCorner skips the outside tint while outsideColor
     * is -1.
     */
    private var backgroundColor: Int = -1
    private var outsideColor: Int = -1
    /**
     * downPoint holds view-local coordinates and lastPoint holds screen (raw) coordinates. Each
     * accepted move replaces downPoint, so the one-pixel threshold is measured from the last
     * accepted move, not from the original press.
     */
    private var downPoint: Point = Point()
    private var lastPoint: Point = Point()
    /**
     * Records whether any move passed the threshold, so a plain tap ends without calling
     * onSelectEnd.
     */
    private var moved = false

    fun setView(view: MaskView) { this.view = view }
    fun setSelectHelper(helper: NorvoTixHelper) { selectHelper = helper }
    fun setSelectListener(listener: MaskRectController) { selectListener = listener }
    fun setViewSize(width: Int, height: Int) { viewWidth = width; viewHeight = height }
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun setBackgroundColors(backgroundColor: Int, outsideColor: Int) {
        this.backgroundColor = backgroundColor
        this.outsideColor = outsideColor
    }
    fun setFloatCornerDrawable(drawable: Drawable?) { floatCornerDrawable = drawable }

    /**
     * Gives the rectangle to the helper and turns touch handling on, so the overlay shows the new
     * selection before any touch.
     */
    fun selectRect(selectRect: Rect) {
        selectHelper?.setRect(selectRect)
        enabled = true
        pushBackgroundWithRect()
    }

    fun onTouchEvent(event: MotionEvent) {
        if (!enabled) return
        val point = Point(event.x.toInt(), event.y.toInt())
        // Raw coordinates are relative to the screen, so the scroll difference does not change if
        // the view itself moves during the drag.
        val positionPoint = Point(event.rawX.toInt(), event.rawY.toInt())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onTouchDown(point, positionPoint)
            MotionEvent.ACTION_MOVE -> onTouchMove(point, positionPoint)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> onTouchUp(point)
        }
    }

    fun onTouchDown(point: Point, positionPoint: Point) {
        downPoint = Point(point)
        lastPoint = Point(positionPoint)
        selectHelper?.onTouchDown(point.x, point.y)
    }

    fun onTouchMove(point: Point, positionPoint: Point) {
        // Coordinates are truncated to integers, so a move that stays on the same pixel gives a
        // distance of 0 and is ignored.
        if (RectUtils.distance(point, downPoint) < 1) return
        downPoint = Point(point)
        if (selectHelper?.isDragging() == true) updateSelectRect(point) else onDragScroll(positionPoint)
        moved = true
    }

    fun onTouchUp(point: Point) {
        if (moved) onSelectEnd()
        moved = false
        // The helper is reset only after onSelectEnd, because onSelectEnd still reads isDragging
        // and getMoveDirection.
        selectHelper?.reset()
    }

    fun onDragScroll(point: Point) {
        // A positive dy means the finger moved down. For example, lastPoint.y 300 and point.y 280
        // give -20.
        val dy = point.y - lastPoint.y
        selectListener?.setMaskColor(dy)
        lastPoint = Point(point)
    }

    fun updateSelectRect(point: Point) {
        selectHelper?.onMove(point.x, point.y)
        selectListener?.showMask()
        pushBackgroundWithRect()
    }

    fun onSelectEnd() {
        if (selectHelper?.isDragging() == true) {
            notifySelectRect()
            // The fallback -1 is passed only when the helper gives no move direction.
            selectListener?.setCornerRadius(selectHelper?.getMoveDirection() ?: -1)
        } else {
            selectListener?.resetPositions()
        }
    }

    fun notifySelectRect() {
        // The overlay is redrawn before the listener receives the final rectangle.
        pushBackgroundWithRect()
        val rect = selectHelper?.getRect() ?: return
        selectListener?.setMaskRect(rect)
    }

    fun pushBackgroundWithRect() {
        // Returns here with the view untouched while the view size is still zero or negative.
        val bitmap = getBackgroundWithOnlyRect(viewWidth, viewHeight) ?: return
        view?.setHighlightBitmap(bitmap)
    }

    fun getBackgroundWithOnlyRect(width: Int, height: Int): Bitmap? {
        Logger.debug("NorvoTixPresenter", "getBackgroundWithOnlyRect width: $width , height: $height")
        if (width <= 0 || height <= 0) {
            Logger.error("NorvoTixPresenter", "getBackgroundWithOnlyRect bitmap size invalid")
            return null
        }
        // A new bitmap starts fully transparent, so only the areas drawn by drawFloatCorner become
        // visible.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        drawFloatCorner(Canvas(bitmap))
        return bitmap
    }

    fun pushEmptyBackground() {
        val bitmap = getEmptyBackground(viewWidth, viewHeight) ?: return
        view?.setHighlightBitmap(bitmap)
    }

    fun drawFloatCorner(canvas: Canvas) {
        Logger.logInfo("NorvoTixPresenter", "drawFloatCorner")
        // Without a drawable, nothing is drawn, including the outside tint, and the pushed bitmap
        // stays transparent.
        if (floatCornerDrawable == null) return
        if (outsideColor != -1) {
            val selection = selectHelper?.getRect()
            if (selection != null && !selection.isEmpty) {
                canvas.save()
                // The DIFFERENCE clip tints everything except the selection. save and restore
                // remove the clip so the corner drawable is not cut off.
                canvas.clipRect(selection, Region.Op.DIFFERENCE)
                canvas.drawColor(outsideColor)
                canvas.restore()
            }
        }
        val expanded = selectHelper?.getExpandedRect()
        if (expanded != null && !expanded.isEmpty) {
            // The bounds are set again on every draw, so the drawable follows the helper's current
            // expanded rectangle.
            floatCornerDrawable?.bounds = expanded
            floatCornerDrawable?.draw(canvas)
        }
    }

    fun getEmptyBackground(width: Int, height: Int): Bitmap? {
        Logger.logInfo("NorvoTixPresenter", "getEmptyBackground：width : $width" + "height : $height")
        if (width <= 0 || height <= 0) {
            Logger.error("NorvoTixPresenter", "getEmptyBackground bitmap size invalid")
            return null
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        // No clip is used here, so both colors cover the whole bitmap and leave no cut-out for a
        // selection.
        canvas.drawColor(backgroundColor)
        canvas.save()
        canvas.drawColor(outsideColor)
        canvas.restore()
        return bitmap
    }
}
