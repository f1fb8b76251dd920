/*
 * Shows a bitmap drawable fitted and centred in the view, darkens everything outside a selection
 * rectangle, and lets the user drag the rectangle's corners or edges, or move the whole rectangle,
 * to choose a crop area. The rectangle lives in `rect`, and the scratch edges
 * `rectLeft`..`rectBottom` are copied from it by `initRectValue`. Setting a drawable marks the
 * next `onDraw` as a first pass, which lays out the drawable and the default selection. A
 * touch-down picks a hit zone, moves edit a copy of `rect` and commit it, and touch-up shifts the
 * rectangle back inside the drawable area and notifies listeners. `getCropRect` and `getCropImage`
 * expose the result.
 */
package com.huawei.scanner.basicmodule.activity.crop.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.huawei.scanner.basicmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.MathUtil
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

import app.log.Logger

import kotlin.math.abs

/**
 * 截图图片显示View
 */
class CropImageView : View {
    /**
     * 选择框的底部额外边界
     */
    private var rectBottomExtraBound = 0

    /**
     * Mask colour for the area outside the selection; while it equals INVALID_COLOR, `onDraw`
     * paints DEFAULT_MASK_COLOR instead.
     */
    private var mCustomMaskColor = INVALID_COLOR

    /**
     * Hit zone chosen by `getTouch` on ACTION_DOWN; it selects which move handler edits the
     * rectangle, and EDGE_NONE makes later moves change nothing until the next down.
     */
    private var currentEdge = EDGE_NONE

    /**
     * Set once per drawable in `configureBounds`; the ratio of its width to `drawableDst`'s width
     * scales the crop in `getCropImage`, and `drawableDst` is copied from it there.
     */
    private var drawableSrc: Rect = Rect()

    private var drawableDst: Rect = Rect()

    /**
     * Current selection in view coordinates; `floatDrawable` is given these bounds on every draw,
     * and `getCropRect` returns this same object.
     */
    private var rect: Rect = Rect()

    /**
     * Recorded on ACTION_DOWN; an EDGE_MOVE_IN drag offsets the rectangle only when the finger
     * went down inside `rect`.
     */
    private var isTouchInSquare = true

    /**
     * Area the drawable is placed in, computed on the first pass after a drawable is set and
     * reapplied on every draw.
     */
    private var drawableRect: Rect = Rect()

    /**
     * True until the first `configureBounds` after `setDrawable`; layout and the default selection
     * are computed only while it is set.
     */
    private var isFirst = true

    private var drawable: BitmapDrawable? = null

    /**
     * Optional starting selection from `initSelectRect`; the first layout uses it, narrowed by the
     * side widths, in place of the computed default.
     */
    private var selectRect: Rect? = null

    /**
     * Intrinsic width divided by intrinsic height of the drawable; it turns the scaled bitmap
     * width into a height in `configureBounds`.
     */
    private var oriRation = 0f

    /**
     * Pixel edges of the centred drawable area from `setDrawableBounds`; the default selection is
     * inset from them.
     */
    private var leftBounds = 0

    private var topBounds = 0

    private var rightBounds = 0

    private var bottomBounds = 0

    /**
     * Working copy of the selection's edges that the `judge*` methods change during a drag; it
     * must be reloaded from `rect` through `initRectValue`, or the next drag starts from old
     * values.
     */
    private var rectLeft = 0

    private var rectTop = 0

    private var rectRight = 0

    private var rectBottom = 0

    /**
     * Drawable bounds captured on the first layout; the `judge*` methods clamp dragged edges to
     * them.
     */
    private var drawableLeft = 0

    private var drawableTop = 0

    private var drawableRight = 0

    private var drawableBottom = 0

    /**
     * 边界是否包含刘海区域
     */
    private var isBoundIncludingNotch = false

    /**
     * Optional outer limit for the selection: `handleCaseMove` keeps only the axes that stay
     * inside it, and `updateRectAndIdentify` intersects with it.
     */
    private var norvoTixBound: NorvoTixBound? = null

    private var rectChangeListener: RectChangeListener? = null

    private var rectTouchSelectChangeListener: RectTouchSelectChangeListener? = null

    /**
     * 是否被拉伸或移动
     */
    private var isResizedOrMoved = false

    /**
     * 是否是手动适应
     */
    var isAdjusted = false
        /**
         * Set to true by `onTouchEventFromOutside` for every event while the clip is shown, and
         * back to false by `setDrawable`.
         */
        private set

    /**
     * 刘海区域的高度
     */
    private val rectTopExtraBound: Int
        get() = if (isBoundIncludingNotch) {
            // Zero when the bound includes the notch, else the notch height; `checkBounds` adds it
            // to the drawable top so the selection stays below that strip.
            0
        } else HwNotchSupportUtil.getNotchHeight()

    /**
     * 获取浮动边框
     */
    private var floatDrawable: FloatDrawable? = null

    /**
     * 判断是否可以接收点击事件
     */
    var canReceiveClickFromOutside = false

    /**
     * 浮框背景的Drawable
     */
    private var floatCornerDrawable: Drawable? = null

    /**
     * Smallest side a resize may leave, enforced by the `judge*` methods; `initSelectRect` rejects
     * rectangles whose sides are not larger than it.
     */
    private var floatCornerRectMinWidth = MIN_WIDTH

    /**
     * Snapshot of `floatDrawable`'s bounds used for hit testing; `configureBounds` keeps those
     * bounds equal to `rect`.
     */
    private var floatDrawableRect: Rect? = null

    /**
     * Hit-test copies of the floating rectangle's edges, refreshed by `getTouch` and
     * `isCanMoveRect` before the `isEdge*` checks read them.
     */
    private var leftBound = 0

    private var rightBound = 0

    private var topBound = 0

    private var bottomBound = 0

    /**
     * Border sizes of `floatDrawable`; edge zones reach this far outside the rectangle, and
     * corner-free edge strips are shortened by them at both ends.
     */
    private var boundWidth = 0

    private var boundHeight = 0

    /**
     * Depth of the grab zones inside the rectangle: the larger of a quarter of the floating
     * rectangle's side and the border size, computed in `getTouch`.
     */
    private var insideBorderWith = 0

    private var insideBorderHeight = 0

    /**
     * Amount by which the unmasked hole and corner frame extend beyond `rect` on each side; 0
     * makes them equal to `rect`.
     */
    private var cornerWidth = 0

    /**
     * 选择框是否被移动
     */
    private var isMovingRect = false

    /**
     * Set when a committed change altered the rectangle's size; together with `isMovingRect` it
     * feeds `getRectMovingType`, and both stay set until `resetRectMovingType`.
     */
    private var isResizingRect = false

    /**
     * 是否需要检测边框
     */
    private var isNeedToCheckCornerBound = false

    /**
     * When false, the first layout keeps whatever `rect` already holds instead of writing a
     * default or `selectRect`.
     */
    private var isNeedToSetDefaultRect = true

    /**
     * 是否显示裁剪
     */
    var isShowClip = true
        /**
         * Changed only by `setShowClipRect`; when false, touches are not handled, no mask is drawn
         * and `getCropRect` returns null.
         */
        private set

    /**
     * Left and right strips the selection must keep clear of; the default rectangle, the `judge*`
     * limits and `checkBounds` all subtract them.
     */
    private val sideWidthLeft = BaseAppUtil.getSideWidthLeft()

    private val sideWidthRight = BaseAppUtil.getSideWidthRight()

    /**
     * 更新边界矩形
     *
     * @param rect 边界矩形
     */
    private fun scaleRectInsideBound(rect: Rect) {
        // Clips `rect` in place to the NorvoTixBound edges, and leaves it unchanged when no bound
        // is set.
        norvoTixBound?.run {
            // Inside `run` the bound edge names resolve to the NorvoTixBound receiver, not to this
            // view's hit-test fields; `Rect.intersect` leaves the rectangle unchanged when there
            // is no overlap.
            rect.intersect(
                leftBound,
                topBound,
                rightBound,
                bottomBound
            )
        }
    }

    /**
     * Moves the top edge by `deltaY`, then keeps the height at least `floatCornerRectMinWidth`
     * when moving down. For example, top 100, bottom 400, min 200 and delta 150 give 250 and then
     * 200. The height check runs only for positive deltas.
     */
    private fun judgeTopBoundary(deltaY: Int) {
        rectTop += deltaY
        val midTop = rectTop
        if (deltaY > 0 && rectBottom - midTop < floatCornerRectMinWidth) {
            rectTop = rectBottom - floatCornerRectMinWidth
        }
        // 判断上边界合法性
        if (rectTop <= drawableTop) {
            rectTop = drawableTop
        }
    }

    /**
     * Mirror of `judgeTopBoundary` for the bottom edge. For example, top 100, bottom 400, min 200
     * and delta -250 give 150, corrected to 300; the edge then never goes below `drawableBottom`.
     */
    private fun judgeBottomBoundary(deltaY: Int) {
        rectBottom += deltaY
        val midBottom = rectBottom
        if (deltaY < 0 && midBottom - rectTop < floatCornerRectMinWidth) {
            rectBottom = rectTop + floatCornerRectMinWidth
        }
        // 判断下边界合法性
        if (rectBottom >= drawableBottom) {
            rectBottom = drawableBottom
        }
    }

    /**
     * Moves the left edge, keeps the width at least the minimum when moving right, and never lets
     * the edge pass into the left side strip.
     */
    private fun judgeLeftBoundary(deltaX: Int) {
        rectLeft += deltaX
        val midLeft = rectLeft
        if (deltaX > 0 && rectRight - midLeft < floatCornerRectMinWidth) {
            rectLeft = rectRight - floatCornerRectMinWidth
        }
        if (rectLeft < drawableLeft + sideWidthLeft) {
            rectLeft = drawableLeft + sideWidthLeft
        }
    }

    /**
     * Moves the right edge, keeps the width at least the minimum when moving left, and stops it at
     * the drawable's right edge minus the right side strip.
     */
    private fun judgeRightBoundary(deltaX: Int) {
        rectRight += deltaX
        val midRight = rectRight
        if (deltaX < 0 && midRight - rectLeft < floatCornerRectMinWidth) {
            rectRight = rectLeft + floatCornerRectMinWidth
        }
        if (rectRight >= drawableRight - sideWidthRight) {
            rectRight = drawableRight - sideWidthRight
        }
    }

    /**
     * On the first pass it fits the drawable inside the view, keeping its aspect, and centres it.
     * Each axis ratio is the converted intrinsic size divided by the view size; `getRectRatios`
     * picks the fitted width and height, and half of the leftover space becomes the left and top
     * offsets.
     */
    private fun setDrawableBounds() {
        if (isFirst) {
            val widthShow = width.toFloat()
            val heightShow = height.toFloat()
            Logger.debug(TAG, "BaseAppUtil.getRealScreenHeight(mContext) = ${BaseAppUtil.getRealScreenHeight()}")
            Logger.debug(TAG, "widthShow:$widthShow | heightShow:$heightShow")
            drawable?.let {
                val ratioWidth = ScreenUtil.toBaseDimension(it.intrinsicWidth) / widthShow
                val ratioHeight = ScreenUtil.toBaseDimension(it.intrinsicHeight) / heightShow
                Logger.debug(TAG, "ratioWidth:$ratioWidth | ratioHeight:$ratioHeight")
                val ratios = getRectRatios(widthShow, heightShow, ratioWidth, ratioHeight)
                val width = ratios[0]
                val height = ratios[1]
                Logger.debug(TAG, "width:$width | height:$height")
                leftBounds = (ScreenUtil.dp2Px(widthShow) - ScreenUtil.dp2Px(width)) / HALF
                topBounds = ((ScreenUtil.dp2Px(heightShow) - ScreenUtil.dp2Px(height)) / HALF) +
                    ScreenUtil.dp2Px(0f)
                rightBounds = leftBounds + ScreenUtil.dp2Px(width)
                bottomBounds = topBounds + ScreenUtil.dp2Px(height)
                drawableRect.set(leftBounds, topBounds, rightBounds, bottomBounds)
                Logger.debug(
                    TAG,
                    "mLeft:$leftBounds | mTop:$topBounds | right:$rightBounds | mButtom:$bottomBounds"
                )
            }
        }
        // Runs on every draw, not only the first, so the drawable always sits at `drawableRect`.
        drawable?.setBounds(drawableRect)
    }

    /**
     * Returns `rect` grown by `cornerWidth` on every side. Only while `isNeedToCheckCornerBound`
     * is set are the edges clamped to the real screen; for example, left 10 with cornerWidth 24
     * becomes -14 and then 0. `onDraw` clears the flag, so the clamp lasts one frame after it is
     * requested.
     */
    private fun getFloatingCornerRect(): Rect {
        if (cornerWidth == 0) {
            return rect
        }
        val screenWidth = BaseAppUtil.getRealScreenWidth()
        val screenHeight = BaseAppUtil.getRealScreenHeight()
        var left = rect.left - cornerWidth
        if (left < 0 && isNeedToCheckCornerBound) {
            left = 0
        }
        var right = rect.right + cornerWidth
        if (right > screenWidth && isNeedToCheckCornerBound) {
            right = screenWidth
        }
        var top = rect.top - cornerWidth
        if (top < 0 && isNeedToCheckCornerBound) {
            top = 0
        }
        var bottom = rect.bottom + cornerWidth
        if (bottom > screenHeight && isNeedToCheckCornerBound) {
            bottom = screenHeight
        }
        return Rect(left, top, right, bottom)
    }

    /**
     * Stretches the corner drawable over the given rectangle grown by the shadow-width dimension,
     * so its shadow falls outside the hole; it does nothing if no corner drawable is set.
     */
    private fun drawCornerBitmap(canvas: Canvas, rect: Rect) {
        if (floatCornerDrawable == null) {
            return
        }
        val margin: Int =
                BaseAppUtil.getContext().resources.getDimension(R.dimen.homework_float_rect_shadow_width).toInt()
        val dstRect = Rect(
                rect.left - margin, rect.top - margin, rect.right + margin,
                rect.bottom + margin
        )
        floatCornerDrawable?.setBounds(dstRect)
        floatCornerDrawable?.draw(canvas)
    }

    /**
     * Returns early without a drawable or with a zero intrinsic size, which also keeps
     * `configureBounds` from dividing by zero. Layout runs before drawing: bounds first, then the
     * selection. After that come the bitmap, the mask outside the floating rectangle and the
     * corner frame.
     */
    public override fun onDraw(canvas: Canvas) {
        if (drawable == null || (drawable != null && drawable!!.intrinsicWidth == 0) ||
            (drawable != null && drawable!!.intrinsicHeight == 0)) {
            return
        }
        setDrawableBounds()
        configureBounds()
        drawable?.run {
            val alphaPaint = Paint()
            // The bitmap is drawn at the view origin at its own pixel size, not at `drawableRect`.
            bitmap?.let { alphaPaint.apply { canvas.drawBitmap(it, 0f, 0f, this) } }
            if (isShowClip) {
                val rect = getFloatingCornerRect()
                canvas.apply {
                    save()
                    // DIFFERENCE limits the following `drawColor` to everything outside the hole;
                    // `save`/`restore` drop that clip again before the corner frame is drawn.
                    clipRect(rect, Region.Op.DIFFERENCE)
                    drawColor(
                            if (mCustomMaskColor == INVALID_COLOR) {
                                DEFAULT_MASK_COLOR
                            } else mCustomMaskColor
                    )
                    restore()
                }
                drawCornerBitmap(canvas, rect)
            }
        }
        isNeedToCheckCornerBound = false
    }

    /**
     * When `canReceiveClickFromOutside` is set, the view declines its own events, so touches reach
     * it only through `onTouchEventFromOutside`.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canReceiveClickFromOutside) {
            return false
        }
        return onTouchEventFromOutside(event, event.x, event.y)
    }

    /**
     * Copies `rect` into the scratch edges used by the `judge*` methods.
     */
    private fun initRectValue() {
        if (rect == null) {
            Logger.debug(TAG, "initRectValue: mRect is null")
            return
        }
        rectTop = rect.top
        rectBottom = rect.bottom
        rectRight = rect.right
        rectLeft = rect.left
    }

    /**
     * Captures the drawable's current bounds as the limits for dragged edges.
     */
    private fun initDrawableValue() {
        drawable?.run {
            drawableTop = bounds.top
            drawableBottom = bounds.bottom
            drawableLeft = bounds.left
            drawableRight = bounds.right
        }
    }

    /**
     * Last pointer position; each move computes its delta from it, so drags work in small steps
     * rather than from the down point.
     */
    private var touchX = 0f

    private var touchY = 0f

    /**
     * Starts a gesture: it clears the change flag, stores the anchor, picks the hit zone and
     * notifies both listeners that a change is starting.
     */
    private fun handleCaseDown(moveX: Float, moveY: Float) {
        isResizedOrMoved = false
        touchX = moveX
        touchY = moveY
        currentEdge = getTouch(moveX.toInt(), moveY.toInt())
        isTouchInSquare = rect.contains(moveX.toInt(), moveY.toInt())
        if (rectTouchSelectChangeListener != null) {
            rectTouchSelectChangeListener?.onSelectBegin()
        }
        if (rectChangeListener != null) {
            rectChangeListener?.onRectBeginChange()
        }
    }

    /**
     * `checkBounds` may shift the rectangle, so the scratch edges are reloaded after it.
     * `onSelectEnd` fires only if some change was committed during the gesture, while
     * `onRectEndChange` always fires.
     */
    private fun handleCaseUp() {
        checkBounds()
        initRectValue()
        if (rectTouchSelectChangeListener != null && isResizedOrMoved) {
            rectTouchSelectChangeListener?.onSelectEnd()
        }
        if (rectChangeListener != null) {
            rectChangeListener?.onRectEndChange()
        }
    }

    /**
     * Corner drags move two edges through the `judge*` methods; the other two edges come from the
     * current `rect`.
     */
    private fun handleCaseMoveSlant(rect: Rect, xDistance: Int, yDistance: Int) {
        when (currentEdge) {
            EDGE_LT -> {
                judgeTopBoundary(yDistance)
                judgeLeftBoundary(xDistance)
                rect.set(rectLeft, rectTop, this.rect.right, this.rect.bottom)
            }
            EDGE_RT -> {
                judgeRightBoundary(xDistance)
                judgeTopBoundary(yDistance)
                rect.set(this.rect.left, rectTop, rectRight, this.rect.bottom)
            }
            EDGE_LB -> {
                judgeLeftBoundary(xDistance)
                judgeBottomBoundary(yDistance)
                rect.set(rectLeft, this.rect.top, this.rect.right, rectBottom)
            }
            EDGE_RB -> {
                judgeRightBoundary(xDistance)
                judgeBottomBoundary(yDistance)
                rect.set(this.rect.left, this.rect.top, rectRight, rectBottom)
            }
            else -> {
            }
        }
    }

    /**
     * Side drags move one edge; the other three are taken from the current `rect`.
     */
    private fun handleCaseMoveDirect(rect: Rect, xDistance: Int, yDistance: Int) {
        when (currentEdge) {
            EDGE_TOP -> {
                judgeTopBoundary(yDistance)
                rect.set(this.rect.left, rectTop, this.rect.right, this.rect.bottom)
            }
            EDGE_BOTTOM -> {
                judgeBottomBoundary(yDistance)
                rect.set(this.rect.left, this.rect.top, this.rect.right, rectBottom)
            }
            EDGE_LEFT -> {
                judgeLeftBoundary(xDistance)
                rect.set(rectLeft, this.rect.top, this.rect.right, this.rect.bottom)
            }
            EDGE_RIGHT -> {
                judgeRightBoundary(xDistance)
                rect.set(this.rect.left, this.rect.top, rectRight, this.rect.bottom)
            }
            else -> {
            }
        }
    }

    /**
     * A drag that began on the rectangle's body moves it whole. No clamp is applied here;
     * `checkBounds` on touch-up pulls it back inside.
     */
    private fun handleCaseMoveInOut(rect: Rect, xDistance: Int, yDistance: Int) {
        when (currentEdge) {
            EDGE_MOVE_IN -> if (isTouchInSquare) {
                rect.offset(xDistance, yDistance)
            }
            EDGE_MOVE_OUT -> {
                Logger.logInfo(TAG, "edge move out")
            }
            else -> {
            }
        }
    }

    /**
     * The delta is cut to an integer after the anchor is updated. So a 0.6 px move gives 0,
     * returns early and is not carried over to the next event.
     */
    private fun handleCaseMove(moveX: Float, moveY: Float) {
        val xDistance = (moveX - touchX).toInt()
        val yDistance = (moveY - touchY).toInt()
        val editRect = Rect(rect)
        touchX = moveX
        touchY = moveY
        if (xDistance == 0 && yDistance == 0) {
            return
        }
        when {
            isMoveSlant() -> handleCaseMoveSlant(editRect, xDistance, yDistance)
            isMoveDirect() -> handleCaseMoveDirect(editRect, xDistance, yDistance)
            isMoveInOut() -> handleCaseMoveInOut(editRect, xDistance, yDistance)
            else -> {
            }
        }
        // `sort` puts the edges back in order if a drag pushed one past its opposite.
        editRect.sort()
        // 超出选择边界时只保留仍在边界内方向上的变化
        when {
            // With no bound, or with both axes inside it, the edit is committed. If only one axis
            // stays inside, just that axis's new edges are kept. If neither does, the edit is
            // dropped, though the view is still invalidated.
            norvoTixBound == null -> updateRect(editRect)
            isRectVerticalInsideBound(editRect) &&
                isRectHorizontalInsideBound(editRect) -> updateRect(editRect)
            isRectVerticalInsideBound(editRect) -> updateRect(
                updateVerticalRect(editRect)
            )
            isRectHorizontalInsideBound(editRect) -> updateRect(
                updateHorizontalRect(editRect)
            )
            else -> {
            }
        }
        invalidate()
    }

    /**
     * True only when a bound exists and the rectangle's left and right lie within it, edges
     * included.
     */
    private fun isRectHorizontalInsideBound(rect: Rect): Boolean {
        return norvoTixBound != null && rect.left >= norvoTixBound!!.leftBound && rect.right <=
            norvoTixBound!!.rightBound
    }

    /**
     * True only when a bound exists and the rectangle's top and bottom lie within it, edges
     * included.
     */
    private fun isRectVerticalInsideBound(rect: Rect): Boolean {
        return norvoTixBound != null && rect.top >= norvoTixBound!!.topBound && rect.bottom <=
            norvoTixBound!!.bottomBound
    }

    /**
     * New top and bottom with the current left and right.
     */
    private fun updateVerticalRect(editRect: Rect): Rect {
        return Rect(
            rect.left,
            editRect.top,
            rect.right,
            editRect.bottom
        )
    }

    /**
     * New left and right with the current top and bottom.
     */
    private fun updateHorizontalRect(editRect: Rect): Rect {
        return Rect(
            editRect.left,
            rect.top,
            editRect.right,
            rect.bottom
        )
    }

    /**
     * Commits a touch edit. An equal rectangle changes nothing and sets no flags; otherwise the
     * kind of change is recorded before `rect` is overwritten, because that check compares against
     * the old size.
     */
    private fun updateRect(newRect: Rect) {
        Logger.logInfo(TAG, "updateRect new rect : $newRect old rect : $rect")
        if (newRect == rect) {
            return
        }
        checkRectMovingType(newRect)
        rect.set(newRect)
    }

    /**
     * Used for programmatic changes. It clips the given rectangle in place to the bound, commits
     * it if it differs, and fires begin and end together, since no gesture wraps the change.
     */
    private fun updateRectAndIdentify(newRect: Rect) {
        Logger.logInfo(TAG, "updateRectAndIdentify new rect : $newRect old rect : $rect")
        scaleRectInsideBound(newRect)
        if (newRect == rect) {
            return
        }
        checkRectMovingType(newRect)
        rect.set(newRect)
        if (rectChangeListener != null) {
            rectChangeListener?.onRectBeginChange()
            rectChangeListener?.onRectEndChange()
        }
    }

    /**
     * A second finger lifting ends editing until the next ACTION_DOWN.
     */
    private fun handleCasePointerUp() {
        currentEdge = EDGE_NONE
    }

    private fun isMoveSlant(): Boolean {
        return currentEdge == EDGE_LT || currentEdge == EDGE_RT || currentEdge == EDGE_LB || currentEdge ==
                EDGE_RB
    }

    private fun isMoveDirect(): Boolean {
        return currentEdge == EDGE_TOP || currentEdge == EDGE_BOTTOM || currentEdge == EDGE_RIGHT || currentEdge ==
                EDGE_LEFT
    }

    private fun isMoveInOut(): Boolean {
        return currentEdge == EDGE_MOVE_IN || currentEdge == EDGE_MOVE_OUT
    }

    /**
     * Refreshes the hit-test fields, then tests the zones in a fixed order. Corners come before
     * edges because corner squares overlap the edge strips. For example, a 400 px wide floating
     * rectangle gives an inner zone of max(100, borderWidth). Touches inside the bounds but in no
     * zone move the rectangle; touches elsewhere give EDGE_MOVE_OUT.
     */
    private fun getTouch(moveX: Int, moveY: Int): Int {
        floatDrawableRect = floatDrawable?.bounds
        floatDrawableRect?.let {
            leftBound = it.left
            rightBound = it.right
            topBound = it.top
            bottomBound = it.bottom
        }
        floatDrawable?.let {
            boundWidth = it.borderWidth
            boundHeight = it.borderHeight
        }
        val tempRect = getFloatingCornerRect()
        insideBorderWith = MathUtil.max(tempRect.width() / RATE, boundWidth)
        insideBorderHeight = MathUtil.max(tempRect.height() / RATE, boundHeight)
        return when {
            isEdgeLeftTop(moveX, moveY) -> EDGE_LT
            isEdgeRightTop(moveX, moveY) -> EDGE_RT
            isEdgeLeftBottom(moveX, moveY) -> EDGE_LB
            isEdgeRightBottom(moveX, moveY) -> EDGE_RB
            isEdgeTop(moveX, moveY) -> EDGE_TOP
            isEdgeBottom(moveX, moveY) -> EDGE_BOTTOM
            isEdgeLeft(moveX, moveY) -> EDGE_LEFT
            isEdgeRight(moveX, moveY) -> EDGE_RIGHT
            floatDrawableRect != null && floatDrawableRect!!.contains(moveX, moveY) -> EDGE_MOVE_IN
            else -> EDGE_MOVE_OUT
        }
    }

    /**
     * Corner squares lie wholly inside the rectangle and are half-open, so the right and bottom
     * limits are excluded.
     */
    private fun isEdgeLeftTop(moveX: Int, moveY: Int): Boolean {
        return (leftBound <= moveX && moveX < leftBound + insideBorderWith) &&
            (topBound <= moveY && moveY < topBound + insideBorderHeight)
    }

    private fun isEdgeRightTop(moveX: Int, moveY: Int): Boolean {
        return (rightBound - insideBorderWith <= moveX && moveX < rightBound) &&
            (topBound <= moveY && moveY < topBound + insideBorderHeight)
    }

    private fun isEdgeLeftBottom(moveX: Int, moveY: Int): Boolean {
        return (leftBound <= moveX && moveX < leftBound + insideBorderWith) &&
            (bottomBound - insideBorderHeight <= moveY && moveY < bottomBound)
    }

    /**
     * The side strip runs between top+boundHeight and bottom-boundHeight, inclusive. It reaches
     * boundWidth beyond the right edge and insideBorderWith inward.
     */
    private fun isEdgeRight(moveX: Int, moveY: Int): Boolean {
        return moveY in (topBound + boundHeight)..(bottomBound - boundHeight) && (rightBound -
            insideBorderWith) <= moveX && moveX <= rightBound + boundWidth
    }

    /**
     * Like `isEdgeRight`, but it reaches boundWidth to the left of the left edge.
     */
    private fun isEdgeLeft(moveX: Int, moveY: Int): Boolean {
        return moveY in (topBound + boundHeight)..(bottomBound - boundHeight) && (leftBound - boundWidth) <= moveX &&
            moveX <= leftBound + insideBorderWith
    }

    /**
     * The bottom strip spans the width minus the border at each end, from insideBorderHeight above
     * the bottom edge to boundHeight below it.
     */
    private fun isEdgeBottom(moveX: Int, moveY: Int): Boolean {
        return moveX in (leftBound + boundWidth)..(rightBound - boundWidth) && (bottomBound -
            insideBorderHeight) <= moveY && moveY <= bottomBound + boundHeight
    }

    /**
     * The top strip reaches boundHeight above the top edge and insideBorderHeight below it.
     */
    private fun isEdgeTop(moveX: Int, moveY: Int): Boolean {
        return moveX in (leftBound + boundWidth)..(rightBound - boundWidth) && (topBound - boundHeight) <= moveY &&
            moveY <= topBound + insideBorderHeight
    }

    private fun isEdgeRightBottom(moveX: Int, moveY: Int): Boolean {
        return (rightBound - insideBorderWith <= moveX && moveX < rightBound) &&
            (bottomBound - insideBorderHeight <= moveY && moveY < bottomBound)
    }

    /**
     * 设置边界是否包含刘海区域
     */
    fun setBoundIncludingNotch(bool: Boolean) {
        // It is read only through `rectTopExtraBound`, so it affects the next `checkBounds`.
        isBoundIncludingNotch = bool
    }

    /**
     * 强制更新
     */
    fun forceUpdateRect(updateRect: Rect?) {
        // A null rectangle skips the update, but the moving-type flags are still reset and the
        // scratch edges reloaded. The corner clamp is then applied on the next draw.
        if (updateRect != null) {
            updateRectAndIdentify(updateRect)
        }
        resetRectMovingType()
        initRectValue()
        isNeedToCheckCornerBound = true
    }

    /**
     * 设置是否需要设置默认选择框
     */
    fun setNeedToSetDefaultRect(needSet: Boolean) {
        // Read only on a first layout after `setDrawable`.
        isNeedToSetDefaultRect = needSet
    }

    /**
     * 设置角位图的宽度
     */
    fun setCornerWidth(width: Int) {
        // Takes effect on the next hit test and draw.
        cornerWidth = width
    }

    /**
     * 判断识别框可否移动
     */
    fun isCanMoveRect(clickX: Int, clickY: Int): Boolean {
        // Uses the same zones as `getTouch` but does not recompute the inner zone depths; it
        // reuses those from the last `getTouch`, which are 0 before any touch.
        floatDrawableRect = floatDrawable?.bounds
        floatDrawableRect?.run {
            leftBound = left
            rightBound = right
            topBound = top
            bottomBound = bottom
        }
        floatDrawable?.let {
            boundWidth = it.borderWidth
            boundHeight = it.borderHeight
        }
        var isCanMove = false
        if (isEdgeLeftTop(clickX, clickY) || isEdgeRightTop(clickX, clickY) || isEdgeLeftBottom(
                clickX,
                clickY
            ) ||
            isEdgeRightBottom(clickX, clickY) || isEdgeTop(clickX, clickY) || isEdgeBottom(
                clickX,
                clickY
            ) || isEdgeLeft(clickX, clickY) ||
            isEdgeRight(clickX, clickY) || floatDrawableRect?.contains(clickX, clickY) == true
        ) {
            isCanMove = true
        }
        return isCanMove
    }

    /**
     * 刷新裁剪框
     */
    fun checkBound() {
        // Runs the same shift-back-inside and resync that touch-up performs.
        checkBounds()
        initRectValue()
    }

    /**
     * 清除选择框
     */
    fun clearSelectRect() {
        // Only matters before a first layout; afterwards `rect` has already been set.
        selectRect = null
    }

    /**
     * 根据手动适应矩形
     */
    fun onTouchEventFromOutside(event: MotionEvent, moveX: Float, moveY: Float): Boolean {
        // Lets a host pass events with its own coordinates. The event is consumed whenever the
        // clip is shown, even for actions that are ignored.
        if (!isShowClip) {
            return false
        }
        isAdjusted = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleCaseDown(moveX, moveY)
            MotionEvent.ACTION_UP -> handleCaseUp()
            MotionEvent.ACTION_MOVE -> handleCaseMove(moveX, moveY)
            MotionEvent.ACTION_POINTER_UP -> handleCasePointerUp()
            else -> {
            }
        }
        return true
    }

    /**
     * Shifts the rectangle, without resizing it, back inside the drawable area minus the side
     * strips, the notch strip and the bottom extra bound. No shift happens when the rectangle has
     * exactly the view's size. The right and bottom checks run last and overwrite left and top.
     * For example, bounds 0..1080, no side strip, left 900 and width 300 give right 1200 and then
     * left 780. The result is committed with notification even when unmoved, but that is a no-op
     * if nothing changed.
     */
    private fun checkBounds() {
        if (rect == null) {
            Logger.error(TAG, "checkBounds: mRect is null")
            return
        }
        if (drawable == null) {
            Logger.error(TAG, "checkBounds:drawable is null")
            return
        }
        var left = rect.left
        var top = rect.top
        var isNeedToMoveRect = false
        drawable?.let {
            val drawableRectLeft = it.bounds.left
            val drawableRectTop = it.bounds.top + rectTopExtraBound
            val drawableRectWidth = rect.width()
            val drawableRectHeight = rect.height()
            val drawableHeight = height
            val drawableWidth = width
            // The comparison uses the view's own width and height, not the drawable's.
            val isRectFitDrawable = (drawableHeight == drawableRectHeight && drawableWidth ==
                drawableRectWidth)
            if (left < drawableRectLeft + sideWidthLeft && !isRectFitDrawable) {
                left = drawableRectLeft + sideWidthLeft
                isNeedToMoveRect = true
            }
            if (top < drawableRectTop && !isRectFitDrawable) {
                top = drawableRectTop
                isNeedToMoveRect = true
            }
            var right = rect.right
            var bottom = rect.bottom
            val drawableRectRight = it.bounds.right
            val drawableRectBottom = it.bounds.bottom - rectBottomExtraBound
            if (right > drawableRectRight - sideWidthRight && !isRectFitDrawable) {
                left = drawableRectRight - drawableRectWidth - sideWidthRight
                isNeedToMoveRect = true
            }
            if (bottom > drawableRectBottom && !isRectFitDrawable) {
                top = drawableRectBottom - drawableRectHeight
                isNeedToMoveRect = true
            }
            var rectClone = Rect(rect)
            rectClone.offsetTo(left, top)
            updateRectAndIdentify(rectClone)
            // Only a real shift requests the one-frame corner clamp and a redraw.
            if (isNeedToMoveRect) {
                isNeedToCheckCornerBound = true
                invalidate()
            }
        }
    }

    /**
     * 重置选择框的移动类型
     */
    fun resetRectMovingType() {
        // Clears both flags so `getRectMovingType` reports only changes made after this call.
        isResizingRect = false
        isMovingRect = false
    }

    /**
     * 获取拉伸移动的类型
     */
    fun getRectMovingType(): String {
        // "size" is also returned when neither flag is set.
        return if (isMovingRect && isResizingRect) {
            "size_position"
        } else if (isMovingRect) {
            "position"
        } else {
            "size"
        }
    }

    /**
     * 获取裁剪框
     */
    fun getCropRect(): Rect? {
        // Returns the live selection object, so changing it changes the view's selection.
        return if (!isShowClip) {
            null
        } else rect
    }

    /**
     * 获取裁剪后的图片
     */
    fun getCropImage(): Bitmap? {
        // Renders the drawable into an RGB_565 bitmap that reaches from the origin to the
        // selection's right and bottom, then cuts out the selection scaled by the src/dst width
        // ratio. A zero-size selection makes `createBitmap` throw, which is logged and turned into
        // null.
        val cropBitmap = try {
            Bitmap.createBitmap(
                    rect.width() + rect.left,
                    rect.height() + rect.top,
                    Bitmap.Config.RGB_565
            )
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "getCropImage: width and height must be > 0" + e.message)
            null
        }
        if (BitmapUtil.isEmptyBitmap(cropBitmap) || cropBitmap == null) {
            return null
        }
        val canvas = Canvas(cropBitmap)
        // The drawable paints at its bounds, `drawableRect`, so the cut-out uses view coordinates.
        drawable?.run { draw(canvas) }
        val matrix = Matrix()
        val ratio = (drawableSrc.width().toFloat()) / (drawableDst.width())
        matrix.postScale(ratio, ratio)
        try {
            val resultBitmap =
                    Bitmap.createBitmap(
                            cropBitmap, rect.left, rect.top, rect.width(),
                            rect.height(), matrix, true
                    )
            // The intermediate full-size bitmap is recycled once the cut-out exists.
            cropBitmap.recycle()
            return resultBitmap
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "getCropImage: x + width must be <= bitmap.width()" + e.message)
        }
        return null
    }

    /**
     * On the first pass it sets `drawableSrc` and the default selection. `ditherHeight` is one
     * twelfth of the drawable width, applied to left and right; `ditherWidth` is one third of the
     * height, applied to top and bottom. For example, a drawable area of 1080 by 1500 at the
     * origin with no side strips gives the selection (90, 500, 990, 1000).
     */
    private fun configureBounds() {
        if (isFirst) {
            val ditherHeight = (rightBounds - leftBounds) / LEFT_MARGIN_NUMBER
            val ditherWidth = (bottomBounds - topBounds) / TOP_MARGIN_NUMBER
            drawable?.run {
                oriRation = intrinsicWidth.toFloat() / intrinsicHeight.toFloat()
                val scale = resources.displayMetrics.density
                // Density-scaled intrinsic width, rounded and capped at the view width. For
                // example, 500 px at density 3 in a 1080 px view gives 1080, and with an aspect of
                // 0.5 a height of 2160.
                val bitmapWidth =
                        MathUtil.min(width, (intrinsicWidth * scale + HALF_ADJUST).toInt())
                val bitmapHeight = (bitmapWidth / oriRation).toInt()
                val offsetX = (width - bitmapWidth) / HALF
                val offsetY = (height - bitmapHeight) / HALF
                drawableSrc.set(offsetX, offsetY, bitmapWidth + offsetX, bitmapHeight + offsetY)
            }
            drawableDst.set(drawableSrc)
            if (isNeedToSetDefaultRect) {
                selectRect?.let {
                    rect.set(
                            it.left + sideWidthLeft,
                            it.top,
                            it.right - sideWidthRight,
                            it.bottom
                    )
                } ?: rect.set(
                        leftBounds + ditherHeight + sideWidthLeft,
                        topBounds + ditherWidth,
                        rightBounds - ditherHeight - sideWidthRight,
                        bottomBounds - ditherWidth
                )
            }
            initRectValue()
            initDrawableValue()
            isFirst = false
        }
        // The floating frame follows `rect` on every draw.
        floatDrawable?.setBounds(rect)
    }

    /**
     * Replaces any corner drawable set earlier with the default selection frame.
     */
    private fun initBitmap() {
        floatCornerDrawable =
                ResourceUtil.getDrawable(R.drawable.ic_box_selection)
    }

    /**
     * An equal size counts as a move, anything else as a resize. The flags only accumulate, and
     * `isResizedOrMoved` marks that something was committed in this gesture.
     */
    private fun checkRectMovingType(familyRect: Rect) {
        isResizedOrMoved = true
        val currentWidth = familyRect.width()
        val currentHeight = familyRect.height()
        if (currentWidth == rect.width() && currentHeight == rect.height()) {
            Logger.debug(TAG, "rect moving")
            isMovingRect = true
        } else {
            Logger.debug(TAG, "rect resizing")
            isResizingRect = true
        }
    }

    /**
     * Handles both ratios above 1 or both below 1. If they are within TOLERANCE, the full view
     * size is kept. Otherwise the axis with the larger ratio fills the view; for example, ratios
     * 2.0 and 1.5 keep the height and scale the width by 2.0.
     */
    private fun getBothLargeOrSmallRectRatios(
        width: Float,
        height: Float,
        ratioWidth: Float,
        ratioHeight: Float
    ): FloatArray {
        val floatRatio = ratioHeight - ratioWidth
        Logger.debug(TAG, "getBothLargeOrSmallRectRatios:${abs(floatRatio)}")
        if (abs(floatRatio) < TOLERANCE) {
            return floatArrayOf(width, height)
        }
        if (ratioHeight > ratioWidth) {
            return floatArrayOf(getWidth(ratioHeight).toFloat(), height)
        }
        return floatArrayOf(width, getHeight(ratioWidth).toFloat())
    }

    /**
     * If the height ratio is at least 1 and the width ratio at most 1, the full height is kept and
     * the width is derived; the reverse case mirrors this. When both are exactly 1, the first
     * branch is taken.
     */
    private fun getRectRatios(width: Float, height: Float, ratioWidth: Float, ratioHeight: Float): FloatArray {
        Logger.debug(TAG, "getRectRatios :" + abs(ratioHeight - ratioWidth))
        return if (ratioHeight >= 1.0f && ratioWidth <= 1.0f) {
            floatArrayOf(getWidth(ratioHeight).toFloat(), height)
        } else if (ratioHeight <= 1.0f && ratioWidth >= 1.0f) {
            floatArrayOf(width, getHeight(ratioWidth).toFloat())
        } else {
            getBothLargeOrSmallRectRatios(width, height, ratioWidth, ratioHeight)
        }
    }

    /**
     * Intrinsic width divided by the ratio, converted with `toBaseDimension`; 0 without a
     * drawable.
     */
    private fun getWidth(ratio: Float): Int {
        drawable?.run {
            var intrinsicWidth = intrinsicWidth.toFloat()
            intrinsicWidth = intrinsicWidth / ratio
            return ScreenUtil.toBaseDimension(intrinsicWidth.toInt())
        }
        return 0
    }

    /**
     * Intrinsic height divided by the ratio, converted with `toBaseDimension`; 0 without a
     * drawable.
     */
    private fun getHeight(ratio: Float): Int {
        drawable?.run {
            var intrinsicHeight = intrinsicHeight.toFloat()
            intrinsicHeight = intrinsicHeight / ratio
            return ScreenUtil.toBaseDimension(intrinsicHeight.toInt())
        }
        return 0
    }

    /**
     * 设置初始选择框
     */
    fun initSelectRect(rect: Rect?) {
        // Rejects null and any rectangle whose width or height is not larger than the minimum
        // side; the same warning is logged in every rejected case.
        if (rect == null || ((rect.bottom - rect.top) <= floatCornerRectMinWidth || (rect.right - rect.left) <=
            floatCornerRectMinWidth)
        ) {
            Logger.warn(TAG, "initSelectRect: rect is null")
            return
        }
        // The reference is kept, not copied, and read on the next first layout.
        selectRect = rect
    }

    /**
     * 识别框变化监听器
     */
    interface RectChangeListener {
        /**
         * 识别到新rect开始回调
         */
        fun onRectBeginChange()

        /**
         * 识别框边框变更
         */
        fun onRectEndChange()
    }

    /**
     * 选择框拉伸监听器
     */
    interface RectTouchSelectChangeListener {
        /**
         * 选择开始
         */
        fun onSelectBegin()

        /**
         * 选择结束
         */
        fun onSelectEnd()
    }

    /**
     * 设置浮动的识别框的背景
     */
    fun setFloatCornerDrawable(drawable: Drawable) {
        // `setDrawable` replaces this with the default frame, so call this after setting the
        // drawable.
        this.floatCornerDrawable = drawable
    }

    /**
     * 设置自定义浮动框遮罩区
     */
    fun setCustomMaskColor(maskColor: Int) {
        // Read on the next draw; INVALID_COLOR restores the default mask.
        this.mCustomMaskColor = maskColor
    }

    /**
     * 设置选择框的底部额外边界
     */
    fun setRectBottomExtraBound(bound: Int) {
        // Used by `checkBounds` to lift the lowest point the selection may be shifted to.
        this.rectBottomExtraBound = bound
    }

    /**
     * 设置识别矩形框变化监听器
     */
    fun setRectChangeListener(listener: RectChangeListener) {
        // Receives begin/end around each gesture and around each programmatic change committed by
        // `updateRectAndIdentify`.
        this.rectChangeListener = listener
    }

    /**
     * 设置矩形边界
     */
    fun setNorvoTixBound(newNorvoTixBound: NorvoTixBound) {
        // Read by every later move and by `updateRectAndIdentify`; it does not clip the current
        // selection until one of those runs.
        norvoTixBound = newNorvoTixBound
    }

    /**
     * 设置选择矩形的监听器
     */
    fun setRectTouchSelectChangeListener(
        listener: RectTouchSelectChangeListener
    ) {
        // `onSelectEnd` is called only for gestures that committed a change.
        rectTouchSelectChangeListener = listener
    }

    /**
     * 设置是否显示裁剪框
     */
    fun setShowClipRect(isShowClip: Boolean) {
        // Redraws at once so the mask and frame appear or vanish.
        this.isShowClip = isShowClip
        invalidate()
    }

    /**
     * 设置浮动最小框
     */
    fun setFloatCornerRectMinWidth(minWidth: Int) {
        // Existing selections are not resized; the limit applies to later drags and
        // `initSelectRect` calls.
        this.floatCornerRectMinWidth = minWidth
    }

    /**
     * 设置Drawable的背景
     */
    fun setDrawable(btDrawable: BitmapDrawable) {
        // Setting `isFirst` makes the next draw redo the layout and, unless disabled, reset the
        // selection; `isAdjusted` is cleared for the new image.
        initBitmap()
        this.drawable = btDrawable
        isFirst = true
        isAdjusted = false
        invalidate()
    }

    /**
     * 释放资源
     */
    fun releaseResource() {
        // After this, `onDraw` returns early because the drawable is null.
        drawable = null
        floatCornerDrawable = null
        floatDrawable = null
        rectChangeListener = null
        rectTouchSelectChangeListener = null
    }

    companion object {
        private const val TAG = "CropImageView"

        private const val SDK_VERSION = 11

        /**
         * Largest difference between the two axis ratios still treated as equal in
         * `getBothLargeOrSmallRectRatios`.
         */
        private const val TOLERANCE = 0.002f

        /**
         * Hit-zone codes stored in `currentEdge`; the `isMove*` predicates group them into
         * corners, sides and whole-rectangle moves.
         */
        private const val EDGE_LT = 1

        private const val EDGE_RT = 2

        private const val EDGE_LB = 3

        private const val EDGE_RB = 4

        private const val EDGE_TOP = 5

        private const val EDGE_BOTTOM = 6

        private const val EDGE_RIGHT = 7

        private const val EDGE_LEFT = 8

        private const val EDGE_MOVE_IN = 9

        private const val EDGE_MOVE_OUT = 10

        private const val EDGE_NONE = 11

        // 最小宽度
        private const val MIN_WIDTH = 200

        // 倍率
        private const val RATE = 4

        private const val INVALID_COLOR = -1

        /**
         * Translucent black painted outside the selection when no custom colour is set.
         */
        private val DEFAULT_MASK_COLOR = Color.argb(0x33, 0, 0, 0)

        private const val HALF = 2

        private const val HALF_ADJUST = 0.5f

        /**
         * Divisors of the drawable width and height that give the default selection's insets in
         * `configureBounds`.
         */
        private const val LEFT_MARGIN_NUMBER = 12

        private const val TOP_MARGIN_NUMBER = 3
    }

    /**
     * 在代码中创建时使用的构造函数
     */
    constructor(context: Context) : super(context) {
        // Each constructor switches the view to a software layer, only when `SDK_INT` reaches
        // SDK_VERSION, and logs any failure. Each one creates the `FloatDrawable` that hit tests
        // read.
        try {
            if (Build.VERSION.SDK_INT >= SDK_VERSION) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "init: error" + e.message)
        }
        floatDrawable = FloatDrawable()
    }

    /**
     * 在xml中使用需加此构造函数
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        try {
            if (Build.VERSION.SDK_INT >= SDK_VERSION) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "init: error" + e.message)
        }
        floatDrawable = FloatDrawable()
    }

    /**
     * 在xml中使用需加此构造函数
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        try {
            if (Build.VERSION.SDK_INT >= SDK_VERSION) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "init: error" + e.message)
        }
        floatDrawable = FloatDrawable()
    }
}
