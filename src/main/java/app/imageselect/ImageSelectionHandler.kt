/*
 * Turns touch gestures into an adjustable selection rectangle over an image and reports every
 * change through a listener. On a down event it records where the finger landed relative to the
 * current selection: a corner, an edge, inside, or outside. Move events then drag that corner or
 * edge, or shift the whole rectangle, limited by bundleRect and by minSize. On up it either
 * confirms the dragged rectangle or, for a quick tap, selects the tapped item or a default-size
 * box around the tap. The current rectangle is always read back through the content provider,
 * while selectionRect is a working copy taken at down that the judge*Boundary methods change step
 * by step, so move and up rely on state that the preceding down set.
 */
package app.imageselect

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import app.log.Logger
import app.selection.overlay.ImageSelectionContent
import app.selection.state.CancelAction
import app.selection.state.ConfirmAction
import app.selection.state.MoveState
import app.selection.state.ResetState
import app.selection.state.Selector
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.SelectionState
import app.selection.state.TapState
import app.selection.state.isLongClickTriggered
import app.selection.state.isTouchPointMoved
import app.touch.mapToMatrix
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.Geometries
import com.huawei.scanner.basicmodule.util.basic.MathUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.R
import ocr.result.ImageItem

/**
 * bundleRect is in the same space as the selection rectangles. handleCaseDown maps it through the
 * matrix to compare it with raw event coordinates, and it is the outer limit for every emitted
 * rectangle.
 */
class ImageSelectionHandler(private val bundleRect: Rect) : Selector {

    /**
     * Stays null until setSelectionListener is called. Every call site uses ?.invoke, so with no
     * listener, gestures still update internal state but nothing is reported.
     */
    private var updateCallback: ((SelectionInfo, SelectionAction?) -> Unit)? = null

    /**
     * Queried with CONTENT_TAG. If it is unset, returns null, or returns something other than
     * ImageSelectionContent, getCurrentRect falls back to an empty Rect.
     */
    private var contentProvider: ((String) -> SelectionInfo?)? = null
    private var selectableItems: List<ImageItem>? = null
    private var enabled = false

    /**
     * Last mapped touch position. Each accepted move overwrites it, so move deltas are incremental
     * rather than measured from the down point.
     */
    private var touchPoint = PointF(0f, 0f)
    /**
     * Raw, unmapped down coordinates, passed to isTouchPointMoved to decide whether the finger has
     * left its start point.
     */
    private var rawDownPoint = PointF()
    private var downTime = System.currentTimeMillis()
    /**
     * Working copy of the selection taken at down. Edge and corner drags add each delta to it, so
     * it accumulates over the whole gesture.
     */
    private var selectionRect = Rect()
    private var touchInSquare = false
    private var touchedSide = TOUCH_SIDE_NONE
    private var downInside = true

    /**
     * Corner and edge hit-zone sizes, recomputed by computeTouchedSide on each down and zeroed by
     * reset().
     */
    private var hotZoneWidth = 0
    private var hotZoneHeight = 0
    /**
     * Smallest width or height, in pixels, that shrinking an edge can reach. reset() does not
     * change it.
     */
    private var minSize = 200
    /**
     * Insets that only the left and right drags respect. Top and bottom clamp straight to
     * bundleRect.
     */
    private val sideWidthLeft = BaseAppUtil.getSideWidthLeft()
    private val sideWidthRight = BaseAppUtil.getSideWidthRight()

    companion object {
        private const val TAG = "ImageSelectionHandler"
        private const val CONTENT_TAG = "ImageSelectionContent"

        // Side codes produced by computeTouchedSide. The four corners (1–4) are tested before the
        // four edges (5–8).
        private const val TOUCH_SIDE_TOP_LEFT = 1
        private const val TOUCH_SIDE_TOP_RIGHT = 2
        private const val TOUCH_SIDE_BOTTOM_LEFT = 3
        private const val TOUCH_SIDE_BOTTOM_RIGHT = 4
        private const val TOUCH_SIDE_TOP = 5
        private const val TOUCH_SIDE_BOTTOM = 6
        private const val TOUCH_SIDE_RIGHT = 7
        private const val TOUCH_SIDE_LEFT = 8
        private const val TOUCH_SIDE_INSIDE = 9
        private const val TOUCH_SIDE_INVALID = 10
        private const val TOUCH_SIDE_NONE = 11

        // Size of the box created around a tap that hits no item.
        private val DEFAULT_WIDTH = BaseAppUtil.dpToPixel(100f)
        private val DEFAULT_HEIGHT = BaseAppUtil.dpToPixel(100f)
    }

    /**
     * Each call invokes the provider again, so the value reflects whatever the listener last
     * stored, including updates made earlier in the same move.
     */
    private fun getCurrentRect(): Rect {
        val content = contentProvider?.invoke(CONTENT_TAG)
        return (content as? ImageSelectionContent)?.targetRect
            ?: run {
                Logger.error(TAG, "invalid rect")
                return Rect()
            }
    }

    private fun getCurrentContent(): ImageSelectionContent? {
        return contentProvider?.invoke(CONTENT_TAG) as? ImageSelectionContent
    }

    /**
     * DOWN always answers ResetState. MOVE and UP return whatever their handlers decide.
     * POINTER_UP and every other action, including ACTION_CANCEL, return MoveState without
     * touching any gesture state.
     */
    override fun hitTest(event: MotionEvent, matrix: Matrix): SelectionState {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> handleCaseDown(event, matrix)
            MotionEvent.ACTION_MOVE -> handleCaseMove(event, matrix)
            MotionEvent.ACTION_UP -> handleCaseUp(event, matrix)
            MotionEvent.ACTION_POINTER_UP -> handleCaseDefault()
            else -> MoveState
        }
    }

    /**
     * Binds a single listener per instance.
     */
    override fun setSelectionListener(func: (SelectionInfo, SelectionAction?) -> Unit) {
        updateCallback = func
    }

    /**
     * Used to look up the current selection rect.
     */
    override fun setSelectionInfoProvider(func: (String) -> SelectionInfo?) {
        contentProvider = func
    }

    override fun getPriority(): Int {
        return 1
    }

    /**
     * Clears only per-gesture fields. enabled, selectableItems, minSize and both callbacks
     * survive, so the handler can be reused for the next gesture.
     */
    override fun reset() {
        touchPoint = PointF(0f,0f)
        rawDownPoint = PointF()
        downTime = System.currentTimeMillis()
        selectionRect = Rect()
        hotZoneWidth = 0
        hotZoneHeight = 0
        touchInSquare = false
        touchedSide = TOUCH_SIDE_NONE
        downInside = true
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getSelectorTag(): String {
        return TAG
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Rect.intersect changes rect in place only when the two overlap. For example,
     * (-20,100,80,200) inside a bundle of (0,0,1000,1000) becomes (0,100,80,200). If they do not
     * overlap, rect is left unchanged.
     */
    private fun clampToBounds(rect: Rect) {
        rect.intersect(bundleRect.left, bundleRect.top, bundleRect.right, bundleRect.bottom)
    }

    /**
     * Skips the callback when the rectangle equals the current one, so repeated moves with no net
     * change emit nothing. In-progress changes are sent with CancelAction; only handleCaseUp sends
     * ConfirmAction.
     */
    private fun updateRect(rect: Rect) {
        Logger.debug(TAG, "updateRect new rect : $rect old rect : ${getCurrentRect()}")
        if (rect != getCurrentRect()) {
            logChangeType(rect)
            updateCallback?.invoke(
                ImageSelectionContent(
                    rect,
                    "",
                    selectableItems
                ),
                CancelAction
            )
        }
    }

    /**
     * Unchanged width and height mean the rectangle was only offset; anything else is a resize.
     * This affects logging only.
     */
    private fun logChangeType(rect: Rect) {
        if (rect.width() == getCurrentRect().width() && rect.height() == getCurrentRect().height()) {
            Logger.debug(TAG, "rect moving")
        } else {
            Logger.debug(TAG, "rect resizing")
        }
    }

    /**
     * The stored list is used for tap matching in handleCaseUp and is passed along in every
     * ImageSelectionContent this handler emits.
     */
    fun setItems(items: List<ImageItem>?) {
        selectableItems = items
        val rects = mutableListOf<Rect>()
        items?.forEach {
            rects.add(it.rect)
        }

    }

    /**
     * For a tap at (500,300) with a default size of 300 px, the result is (350,150,650,450). The
     * box can extend past bundleRect until clampToBounds trims it.
     */
    private fun createCenteredRect(centerX: Float, centerY: Float): Rect {
        return Rect(
            (centerX - DEFAULT_WIDTH / 2).toInt(),
            (centerY - DEFAULT_HEIGHT / 2).toInt(),
            (centerX + DEFAULT_WIDTH / 2).toInt(),
            (centerY + DEFAULT_HEIGHT / 2).toInt()
        )
    }

    /**
     * Corner zones use half-open ranges that start inside the rectangle, so a corner only matches
     * points inside it. Edge zones below use closed ranges that also extend outward by the margin.
     */
    private fun isInBottomRightCorner(rect: Rect, x: Int, y: Int): Boolean {
        return x in (rect.right - hotZoneWidth)..<rect.right && y in (rect.bottom - hotZoneHeight)..<rect.bottom
    }

    private fun isInTopRightCorner(rect: Rect, x: Int, y: Int): Boolean {
        return x in (rect.right - hotZoneWidth)..<rect.right && y in rect.top..<rect.top + hotZoneHeight
    }

    /**
     * 40 dp on both axes. It is how far edge zones reach outside the rectangle, how far edge zones
     * keep away from the corners, and the minimum hot-zone size.
     */
    private fun getVerticalMargin(): Int {
        return ScreenUtil.dp2Px(40f)
    }

    private fun getHorizontalMargin(): Int {
        return ScreenUtil.dp2Px(40f)
    }

    /**
     * Matches x between left+margin and right−margin, and y from margin above the top to
     * hotZoneHeight below it. For example, with top=100, margin=120 and hotZoneHeight=150, y can
     * range from −20 to 250.
     */
    private fun isOnTopEdge(rect: Rect, x: Int, y: Int): Boolean {
        return x in (rect.left + getHorizontalMargin())..(rect.right - getHorizontalMargin()) && y in (rect.top - getVerticalMargin())..(rect.top + hotZoneHeight)
    }

    private fun isOnBottomEdge(rect: Rect, x: Int, y: Int): Boolean {
        return x in (rect.left + getHorizontalMargin())..(rect.right - getHorizontalMargin()) && y in (rect.bottom - hotZoneHeight)..(rect.bottom + getVerticalMargin())
    }

    private fun isOnRightEdge(rect: Rect, x: Int, y: Int): Boolean {
        return y in (rect.top + getVerticalMargin())..(rect.bottom - getVerticalMargin()) && x in (rect.right - hotZoneWidth)..(rect.right + getHorizontalMargin())
    }

    private fun isOnLeftEdge(rect: Rect, x: Int, y: Int): Boolean {
        return y in (rect.top + getVerticalMargin())..(rect.bottom - getVerticalMargin()) && x in (rect.left - getHorizontalMargin())..(rect.left + hotZoneWidth)
    }

    private fun isInBottomLeftCorner(rect: Rect, x: Int, y: Int): Boolean {
        return x in rect.left..<rect.left + hotZoneWidth && y in (rect.bottom - hotZoneHeight)..<rect.bottom
    }

    private fun isInTopLeftCorner(rect: Rect, x: Int, y: Int): Boolean {
        return x in rect.left..<rect.left + hotZoneWidth && y in rect.top..<rect.top + hotZoneHeight
    }

    /**
     * Groups side codes so handleCaseMove can pick between moveCorner, moveEdge and an offset.
     */
    private fun isEdgeSide(): Boolean {
        return touchedSide in arrayOf<Int>(
            TOUCH_SIDE_TOP,
            TOUCH_SIDE_BOTTOM,
            TOUCH_SIDE_RIGHT,
            TOUCH_SIDE_LEFT
        )
    }

    private fun isInsideOrOutside(): Boolean {
        return touchedSide in arrayOf<Int>(
            TOUCH_SIDE_INSIDE,
            TOUCH_SIDE_INVALID
        )
    }

    private fun isCornerSide(): Boolean {
        return touchedSide in arrayOf<Int>(
            TOUCH_SIDE_TOP_LEFT,
            TOUCH_SIDE_TOP_RIGHT,
            TOUCH_SIDE_BOTTOM_LEFT,
            TOUCH_SIDE_BOTTOM_RIGHT
        )
    }

    /**
     * These checks use bundleRect as-is and ignore the side-width insets applied by the left and
     * right judges.
     */
    private fun isWithinHorizontalBounds(rect: Rect): Boolean {
        return rect.left >= bundleRect.left && rect.right <= bundleRect.right
    }

    private fun isWithinVerticalBounds(rect: Rect): Boolean {
        return rect.top >= bundleRect.top && rect.bottom <= bundleRect.bottom
    }

    /**
     * For example, with top=100, bottom=400, minSize=200 and deltaY=−250, bottom first becomes
     * 150. The height of 50 is below 200, so bottom is raised to 300. The minimum-size floor
     * applies only while shrinking (deltaY<0); growing is capped at bundleRect.bottom.
     */
    private fun judgeBottomBoundary(deltaY: Int) {
        selectionRect.bottom += deltaY
        if (deltaY < 0 && (selectionRect.bottom - selectionRect.top)< minSize) {
            selectionRect.bottom = selectionRect.top + minSize
        }
        if (selectionRect.bottom >= bundleRect.bottom) {
            selectionRect.bottom = bundleRect.bottom
        }
        Logger.debug(TAG, "judgeBottomBoundary, bottom: ${selectionRect.bottom}")
    }

    /**
     * Mirrors judgeBottomBoundary on the x axis, but the cap is bundleRect.right minus
     * sideWidthRight.
     */
    private fun judgeRightBoundary(deltaX: Int) {
        selectionRect.right += deltaX
        if (deltaX < 0 && (selectionRect.right - selectionRect.left) < minSize) {
            selectionRect.right = selectionRect.left + minSize
        }
        if (selectionRect.right >= bundleRect.right - sideWidthRight) {
            selectionRect.right = bundleRect.right - sideWidthRight
        }
        Logger.debug(TAG, "judgeRightBoundary, right: ${selectionRect.right}")
    }

    /**
     * When moving left inward (deltaX>0) would leave less than minSize, left is pulled back to
     * right−minSize. Left never goes below bundleRect.left plus sideWidthLeft.
     */
    private fun judgeLeftBoundary(deltaX: Int) {
        selectionRect.left += deltaX
        if (deltaX > 0 && (selectionRect.right - selectionRect.left) < minSize) {
            selectionRect.left = selectionRect.right - minSize
        }
        if (selectionRect.left < bundleRect.left + sideWidthLeft) {
            selectionRect.left = bundleRect.left + sideWidthLeft
        }
    }

    /**
     * Enforces the minimum only when moving top downward (deltaY>0). It clamps to bundleRect.top
     * with no inset.
     */
    private fun judgeTopBoundary(deltaY: Int) {
        selectionRect.top += deltaY
        if (deltaY > 0 && (selectionRect.bottom - selectionRect.top) < minSize) {
            selectionRect.top = selectionRect.bottom - minSize
        }
        if (selectionRect.top <= bundleRect.top) {
            selectionRect.top = bundleRect.top
        }
    }

    /**
     * Hot zones are a quarter of each side but at least 40 dp. For an 800×400 rectangle with a 120
     * px margin, that gives zones of 200×120. Because corners are checked first, overlaps resolve
     * to the corner. A point up to the margin outside an edge still counts as that edge, while
     * points further out become INVALID.
     */
    private fun computeTouchedSide(target: Rect, point: Point): Int {
        val x = point.x
        val y = point.y

        hotZoneWidth = MathUtil.max(target.width() / 4, getHorizontalMargin())
        hotZoneHeight = MathUtil.max(target.height() / 4, getVerticalMargin())

        val touchedSide = when {
            isInTopLeftCorner(target, x, y) -> TOUCH_SIDE_TOP_LEFT
            isInTopRightCorner(target, x, y) -> TOUCH_SIDE_TOP_RIGHT
            isInBottomLeftCorner(target, x, y) -> TOUCH_SIDE_BOTTOM_LEFT
            isInBottomRightCorner(target, x, y) -> TOUCH_SIDE_BOTTOM_RIGHT
            isOnTopEdge(target, x, y) -> TOUCH_SIDE_TOP
            isOnBottomEdge(target, x, y) -> TOUCH_SIDE_BOTTOM
            isOnLeftEdge(target, x, y) -> TOUCH_SIDE_LEFT
            isOnRightEdge(target, x, y) -> TOUCH_SIDE_RIGHT
            target.contains(x, y) -> TOUCH_SIDE_INSIDE
            else -> TOUCH_SIDE_INVALID
        }

        return touchedSide
    }

    /**
     * Works in two coordinate spaces. downInside compares the raw event position with bundleRect
     * mapped through the matrix, where roundOut makes the enclosing integer rectangle. Everything
     * else uses the mapped point against the provider's rectangle.
     */
    private fun handleCaseDown(event: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(TAG, "handleCaseDown")
        downTime = System.currentTimeMillis()

        val point = event.mapToMatrix(matrix)
        val baseBound = RectF(bundleRect)
        matrix.mapRect(baseBound)
        val targetRect = Rect()
        baseBound.roundOut(targetRect)
        val screenPoint = Point(event.x.toInt(), event.y.toInt())
        downInside = targetRect.contains(screenPoint.x, screenPoint.y)

        touchPoint.x = point.x
        touchPoint.y = point.y
        rawDownPoint.x = event.x
        rawDownPoint.y = event.y
        val currentRect = getCurrentRect()
        // A copy, so the judge methods never change the Rect object held by the current content.
        selectionRect = Rect(currentRect)
        touchInSquare = currentRect.contains(point.x.toInt(), point.y.toInt())
        Logger.debug(TAG, "isTouchInSquare $touchInSquare")
        touchedSide = computeTouchedSide(
            currentRect,
            Point(touchPoint.x.toInt(), touchPoint.y.toInt())
        )
        Logger.debug(TAG, "getTouchedSide $touchedSide")

        return ResetState
    }

    /**
     * Until the finger moves (per isTouchPointMoved) or 200 ms pass, it returns ResetState and
     * leaves touchPoint at the down position. The first accepted move therefore carries the whole
     * distance since down.
     */
    private fun handleCaseMove(event: MotionEvent, matrix: Matrix): SelectionState {
        Logger.debug(TAG, "handleCaseMove")
        val point = event.mapToMatrix(matrix)
        if (!isTouchPointMoved(event, rawDownPoint) &&
            !isLongClickTriggered(downTime, 200L)
        ) {
            Logger.debug(TAG, "handleCaseMove, pending")
            return ResetState
        }
        if (touchedSide == TOUCH_SIDE_INVALID) {
            Logger.error(TAG, "not in hot zone")
            return MoveState
        }

        val curTouchX = point.x
        val curTouchY = point.y
        // toInt truncates toward zero. A step of 0.6 px gives a delta of 0, so nothing changes,
        // yet touchPoint still advances to the new position.
        val deltaX = (curTouchX - touchPoint.x).toInt()
        val deltaY = (curTouchY - touchPoint.y).toInt()
        // Starts from the live rectangle, and only the dragged sides are overwritten from
        // selectionRect, so the other sides keep their current values.
        val toUpdateRect = Rect(getCurrentRect())
        touchPoint.x = curTouchX
        touchPoint.y = curTouchY
        if (deltaX != 0 || deltaY != 0) {
            when {
                isCornerSide() -> {
                    Logger.debug(TAG, "isMoveSlant")
                    moveCorner(toUpdateRect, deltaX, deltaY)
                }
                isEdgeSide() -> {
                    Logger.debug(TAG, "isMoveDirect")
                    moveEdge(toUpdateRect, deltaX, deltaY)
                }
                isInsideOrOutside() -> {
                    Logger.debug(TAG, "isMoveInOut")
                    when (touchedSide) {
                        TOUCH_SIDE_INVALID -> {
                            Logger.debug(TAG, "edge move out")
                            return MoveState
                        }
                        TOUCH_SIDE_INSIDE -> {
                            // An inside drag shifts the whole rectangle by the delta, keeping its
                            // size. No size or bound clamping happens here; only the bounds check
                            // below limits it.
                            if (touchInSquare) toUpdateRect.offset(deltaX, deltaY)
                        }
                    }
                }
            }
        }

        // Swaps coordinates if needed so that left≤right and top≤bottom before the bounds checks.
        toUpdateRect.sort()

        Logger.debug(TAG, "toUpdateRect: $toUpdateRect")

        // If both axes fit, the rectangle is sent as is. If only the vertical axis fits, it keeps
        // the current left and right but takes the new top and bottom, and the reverse when only
        // the horizontal axis fits. For example, an offset that pushes left past bundleRect.left
        // still moves the rectangle vertically, so it slides along that wall. If neither axis
        // fits, nothing is emitted.
        if (isWithinVerticalBounds(toUpdateRect) && isWithinHorizontalBounds(toUpdateRect)) {
            updateRect(toUpdateRect)
        } else {
            if (isWithinVerticalBounds(toUpdateRect)) {
                val restrictedRect = applyCurrentHorizontal(toUpdateRect)
                updateRect(restrictedRect)
            } else {
                if (isWithinHorizontalBounds(toUpdateRect)) {
                    val restrictedRect = applyCurrentVertical(toUpdateRect)
                    updateRect(restrictedRect)
                } else {
                    // not in the bounds
                }
            }
        }
        // Returns TapState even when no update was emitted.
        return TapState
    }

    /**
     * Keeps the current vertical extent, read from the provider, and takes the candidate's
     * horizontal extent.
     */
    private fun applyCurrentVertical(toUpdateRect: Rect): Rect {
        return Rect(toUpdateRect.left, getCurrentRect().top, toUpdateRect.right, getCurrentRect().bottom)
    }

    private fun applyCurrentHorizontal(toUpdateRect: Rect): Rect {
        return Rect(getCurrentRect().left, toUpdateRect.top, getCurrentRect().right, toUpdateRect.bottom)
    }

    /**
     * An edge drag uses only the delta of its own axis; the other one is ignored.
     */
    private fun moveEdge(
        toUpdateRect: Rect,
        deltaX: Int,
        deltaY: Int
    ) {
        when (touchedSide) {
            TOUCH_SIDE_TOP -> {
                judgeTopBoundary(deltaY)
                toUpdateRect.top = selectionRect.top
            }
            TOUCH_SIDE_BOTTOM -> {
                judgeBottomBoundary(deltaY)
                toUpdateRect.bottom = selectionRect.bottom
            }
            TOUCH_SIDE_RIGHT -> {
                judgeRightBoundary(deltaX)
                toUpdateRect.right = selectionRect.right
            }
            TOUCH_SIDE_LEFT -> {
                judgeLeftBoundary(deltaX)
                toUpdateRect.left = selectionRect.left
            }
        }
    }

    /**
     * A corner drag applies both axes, each through its own judge, so minimum size and bounds hold
     * independently per axis.
     */
    private fun moveCorner(
        toUpdateRect: Rect,
        deltaX: Int,
        deltaY: Int
    ) {
        when (touchedSide) {
            TOUCH_SIDE_TOP_LEFT -> {
                judgeTopBoundary(deltaY)
                judgeLeftBoundary(deltaX)
                toUpdateRect.left = selectionRect.left
                toUpdateRect.top = selectionRect.top
            }
            TOUCH_SIDE_TOP_RIGHT -> {
                judgeRightBoundary(deltaX)
                judgeTopBoundary(deltaY)
                toUpdateRect.right = selectionRect.right
                toUpdateRect.top = selectionRect.top
            }
            TOUCH_SIDE_BOTTOM_LEFT -> {
                judgeLeftBoundary(deltaX)
                judgeBottomBoundary(deltaY)
                toUpdateRect.left = selectionRect.left
                toUpdateRect.bottom = selectionRect.bottom
            }
            TOUCH_SIDE_BOTTOM_RIGHT -> {
                judgeRightBoundary(deltaX)
                judgeBottomBoundary(deltaY)
                toUpdateRect.right = selectionRect.right
                toUpdateRect.bottom = selectionRect.bottom
            }
        }
    }

    private fun handleCaseDefault(): SelectionState {
        return MoveState
    }

    /**
     * Three outcomes. If the down was outside the mapped bounds, the current content is confirmed
     * unchanged. After a drag or long press, the current rectangle is confirmed. After a quick
     * tap, a new rectangle is built.
     */
    private fun handleCaseUp(event: MotionEvent, matrix: Matrix): SelectionState {
        // down outside the image bounds
        if (!downInside) {
            // Returns before reset(), so the gesture fields keep their values until the next down
            // overwrites them.
            getCurrentContent()?.let { updateCallback?.invoke(it, ConfirmAction) }
            return TapState
        }
        val point = event.mapToMatrix(matrix)
        val context = BaseAppUtil.getContext()
        // Threshold for treating a tap as close to an item's center. Without a context it is 0, so
        // only an exact center hit counts as close.
        val popupWindowOffset = if (context != null) {
            ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.ui_50_dp)
        } else {
            0
        }
        if (isLongClickTriggered(downTime, 200L) ||
            isTouchPointMoved(event, rawDownPoint)
        ) {
            // Returns without confirming or resetting.
            if (touchedSide == TOUCH_SIDE_INVALID) {
                Logger.error(TAG, "not in hot zone")
                return MoveState
            }
            val finish = getCurrentRect()
            updateCallback?.invoke(ImageSelectionContent(finish, "", selectableItems), ConfirmAction)
        } else {
            var rect = createCenteredRect(point.x, point.y)
            // Collects the indices of items containing the tap. Close items are inserted at the
            // front and far ones appended. For example, if items 0, 1 and 2 all contain the tap
            // and only 1 and 2 are close, the list becomes [2,1,0], so the last close item in list
            // order wins; with no close item, the first containing item wins.
            val matchedRects = mutableListOf<Int>()
            selectableItems?.let { items ->
                items.forEachIndexed { index, imageItem ->
                    if (imageItem.rect.contains(point.x.toInt(), point.y.toInt())) {
                        // Distance between the item's center and the tap point, as computed by
                        // Geometries, compared against popupWindowOffset.
                        val distance = Geometries.abs(
                            Geometries.minus(Geometries.getCenter(imageItem.rect),
                            Point(point.x.toInt(), point.y.toInt())))
                        if (distance <= popupWindowOffset) {
                            matchedRects.add(0, index)
                        } else {
                            matchedRects.add(index)
                        }
                    }
                }
            }
            if (matchedRects.size > 0) {
                selectableItems?.let { rect = it[matchedRects[0]].rect }
            }
            // Both the matched item's rectangle and the default box are trimmed to bundleRect
            // before being confirmed.
            clampToBounds(rect)
            updateCallback?.invoke(ImageSelectionContent(rect, "", selectableItems, 1), ConfirmAction)
        }
        // Runs only on the drag and tap paths that reach it.
        reset()
        return TapState
    }
}
