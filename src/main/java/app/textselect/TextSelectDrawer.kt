/*
 * Draws a text selection into a bitmap and places a MaskView's two drag handles. updateSelection
 * turns the ordered ends into word rectangles and NLU mark lines through TextSelectUtil, fills
 * unselected and selected rectangles, draws mark lines and handle lines, hands the bitmap to the
 * view, then moves the handles next to the start and end words, kept inside the screen.
 * drawSelection draws given rectangles without mark lines and hides the handles. applyConfig must
 * run first, because it sets the paints and the bitmap size; at size 0 no bitmap is made.
 */
package app.textselect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import app.log.Logger
import app.mask.MaskSelectConfig
import app.mask.MaskView
import app.ocr.RectUtils
import app.ocr.select.TextSelectRectInfo
import app.ocr.select.findSelectedWord
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import ocr.selection.TextSelectUtil

class TextSelectDrawer {
    private var textSelectView: MaskView? = null
    private var ocrResult: OcrTextResult? = null

    /**
     * Bitmap size and handle clamping bounds, both set by applyConfig and 0 until then.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Fill for rectangles with status 0.
     */
    private val highlightPaint = Paint()

    /**
     * Fill for rectangles with any other status.
     */
    private val backgroundPaint = Paint()

    private val markLinePaint = Paint()

    /**
     * Its stroke width also sets how far drawHandles trims each handle line.
     */
    private val handlePaint = Paint()

    /**
     * Word corner the start handle is placed at. drawHandles writes it while drawing, then
     * updateHandlePoints overwrites it.
     */
    private var startPoint: Point = Point(0, 0)

    private var endPoint: Point = Point(0, 0)

    /**
     * Used whenever the view is missing or reports 0 for a handle dimension.
     */
    private var defaultHandleWidth: Int = 0

    private var defaultHandleHeight: Int = 0

    // 负值表示不绘制底色
    private var backgroundColor: Int = Color.WHITE

    /**
     * 根据用户选择的文字更新高亮和把手位置
     */
    fun updateSelection(userSelectionInfo: UserSelectionInfo) {
        // The items are ordered, so first is the selection start whichever end was dragged.
        val selectedItems = userSelectionInfo.getSelectedItems()
        val startLineNum = selectedItems.first().line
        val startOffset = selectedItems.first().word
        val endLineNum = selectedItems.last().line
        val endOffset = selectedItems.last().word

        // ocrResult is passed on as null when setOcrResult was never called.
        val selectionRectInfo =
            TextSelectUtil.convertSelection(ocrResult, startLineNum, startOffset, endLineNum,
                endOffset)
        val nluRectInfo = TextSelectUtil.convertNluInfo(ocrResult?.nluInfo)
        val highlightBitmap =
            getHighlightBackground(selectionRectInfo, viewWidth, viewHeight,
                backgroundPaint, highlightPaint, markLinePaint, nluRectInfo)
        // A null bitmap, which means no size is configured, sets nothing on the view.
        highlightBitmap?.let { textSelectView?.setHighlightBitmap(it) }
        // Runs after drawing, because drawHandles already set startPoint and endPoint from the
        // rectangles and this step replaces them with the OCR word corners.
        updateHandlePoints(startLineNum, startOffset, endLineNum, endOffset)
        updateHandlePositions()
    }

    /**
     * 清除所有高亮效果
     */
    fun drawSelection(highlightInfo: TextSelectRectInfo) {
        // Without a view, nothing is drawn.
        val highlightView = textSelectView ?: return
        // 不绘制标记线，并隐藏把手
        val highlightBitmap = getHighlightBackground(highlightInfo, viewWidth, viewHeight,
            backgroundPaint, highlightPaint, markLinePaint, TextSelectRectInfo(ArrayList()))
        highlightBitmap?.let { highlightView.setHighlightBitmap(it) }
        // Any handle lines drawn into the bitmap stay, but the draggable handles are hidden and
        // reset.
        highlightView.hideHands()
        highlightView.resetHandPositions()
    }

    /**
     * 根据{@param rectInfo}绘制高亮的路径到画布上，绘制成功后再将画布转成位图
     *
     * @param rectInfo 选区的文本矩形信息
     * @param width 界面宽
     * @param height 界面高
     * @param backgroundPaint 选中区域笔刷
     * @param paint 未选中区域笔刷
     * @param markLinePaint 标记线笔刷
     * @param markRectInfo 标记线的信息
     * @return 返回本次生成的位图
     */
    private fun getHighlightBackground(
        rectInfo: TextSelectRectInfo,
        width: Int,
        height: Int,
        backgroundPaint: Paint,
        paint: Paint,
        markLinePaint: Paint,
        markRectInfo: TextSelectRectInfo
    ): Bitmap? {
        Logger.logInfo(TAG, "getHighlightBackground")
        // A zero or negative size logs an error and yields null.
        if (width > 0 && height > 0) {
            // A new bitmap on each call, 16 bits per pixel in ARGB_4444.
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
            // 在infos为空的时候，认为当前为清除选择态，直接返回空白位图
            if (rectInfo.infos.isEmpty()) {
                return newBitmap
            } else {
                val canvas = Canvas(newBitmap)
                // Color ints are signed, so any color with alpha 0x80 or more is negative and
                // skipped. The default Color.WHITE is -1, so no fill happens unless the config
                // gives another layer color.
                if (backgroundColor >= 0) {
                    canvas.drawColor(backgroundColor)
                }
                // A rectangle with fewer than 4 points stops drawing midway. The partly drawn
                // bitmap is still returned, only without mark lines and handles.
                if (!drawHighlightPaths(rectInfo, canvas, backgroundPaint, paint, markLinePaint,
                        markRectInfo)) {
                    return newBitmap
                }
            }
            return newBitmap
        } else {
            Logger.error(TAG, "getHighlightBackground bitmap size invalid")
            return null
        }
    }

    /**
     * 根据{@param rectInfo}绘制高亮的路径到画布上
     *
     * @param rectInfo 选区的文本矩形信息
     * @param canvas 画布
     * @param backgroundPaint 选中区域笔刷
     * @param paint 未选中区域笔刷
     * @param markLinePaint 标记线笔刷
     * @param markRectInfo 标记线的信息
     * @return 返回是否绘制成功
     */
    private fun drawHighlightPaths(
        rectInfo: TextSelectRectInfo,
        canvas: Canvas,
        backgroundPaint: Paint,
        paint: Paint,
        markLinePaint: Paint,
        markRectInfo: TextSelectRectInfo
    ): Boolean {
        // 把手的矩形信息
        var startPoints: Array<Point>? = null
        var endPoints: Array<Point>? = null

        // 开始绘制
        for (result in rectInfo.infos) {
            // Each rectangle becomes a closed path through its first four corners; any further
            // points are ignored.
            val path = Path()
            val pointList = result.points.toTypedArray()
            if (pointList.size < 4) {
                Logger.error(TAG, "getHighlightBackground: points length less than 4")
                return false
            }
            path.moveTo(pointList[0].x.toFloat(), pointList[0].y.toFloat()
            ) // 将画笔移动到某个点, but 该点不会有线条
            path.lineTo(pointList[1].x.toFloat(), pointList[1].y.toFloat())
            path.lineTo(pointList[2].x.toFloat(), pointList[2].y.toFloat())
            path.lineTo(pointList[3].x.toFloat(), pointList[3].y.toFloat())
            path.close()
            // Status 0 uses paint, the unselected fill; any other status uses backgroundPaint.
            if (result.status == 0) { // 0代表未选中状态
                canvas.drawPath(path, paint)
            } else {
                // 选中状态，记录首尾矩形用于绘制把手
                if (startPoints == null) {
                    startPoints = pointList
                }
                canvas.drawPath(path, backgroundPaint)
                endPoints = pointList
            }
        }
        // Drawn after all rectangles so they lie on top of them.
        drawMarkLine(canvas, markLinePaint, markRectInfo)
        drawHandles(canvas, startPoints, endPoints)
        return true
    }

    /**
     * 单独绘制标记线
     */
    private fun drawMarkLine(canvas: Canvas, paint: Paint, rectInfo: TextSelectRectInfo) {
        Logger.logInfo(TAG, "drawMarkLine")
        // One line per entry from corner 3 to corner 2. An entry with fewer than 4 points ends the
        // loop, so later entries are skipped.
        for (info in rectInfo.infos) {
            val pointList = info.points.toTypedArray()
            if (pointList.size < 4) {
                Logger.error(TAG, "drawMarkLine: points length less than 4")
                return
            }
            canvas.drawLine(pointList[3].x.toFloat(), pointList[3].y.toFloat(),
                pointList[2].x.toFloat(), pointList[2].y.toFloat(), paint)
        }
    }

    /**
     * 绘制两种不同的把手
     * @param canvas 画布
     * @param startPoints 起始把手的四点矩形信息
     * @param endPoints 结束把手的四点矩形信息
     */
    private fun drawHandles(canvas: Canvas, startPoints: Array<Point>?, endPoints: Array<Point>?) {
        // Half the stroke: a round cap reaches that far past a line's end, so the trim puts the
        // start line's cap bottom at corner 3 and the end line's cap top at corner 1.
        val pixelHelf = handlePaint.strokeWidth / 2
        // 绘制竖线
        startPoints?.let {
            // Start takes corner 0 of the first selected rectangle; end below takes corner 2 of
            // the last.
            RectUtils.copyPointTo(it[0], startPoint)
            canvas.drawLine(it[0].x.toFloat(), it[0].y.toFloat(), it[3].x.toFloat(),
                it[3].y - pixelHelf, handlePaint)
        }
        endPoints?.let {
            RectUtils.copyPointTo(it[2], endPoint)
            canvas.drawLine(it[1].x.toFloat(), it[1].y + pixelHelf.toFloat(), it[2].x.toFloat(),
                it[2].y.toFloat(), handlePaint)
        }
    }

    private fun updateHandlePoints(
        startLineNum: Int,
        startOffset: Int,
        endLineNum: Int,
        endOffset: Int
    ) {
        // Start uses corner 0 of its word and end uses corner 2. A missing result, word or corner
        // falls back to (0,0).
        val startUserSelectInfo =
            ocrResult?.findSelectedWord(startLineNum, startOffset)
        val startDefaultPoint = Point(0, 0)
        startPoint = RectUtils.copyPoint(
            startUserSelectInfo?.points?.getOrNull(0) ?: startDefaultPoint
        )
        val endUserSelectInfo =
            ocrResult?.findSelectedWord(endLineNum, endOffset)
        val endDefaultPoint = Point(0, 0)
        endPoint = RectUtils.copyPoint(
            endUserSelectInfo?.points?.getOrNull(2) ?: endDefaultPoint
        )
    }

    /**
     * 更新两个把手的位置
     */
    private fun updateHandlePositions() {
        // The start handle is centered on its x and sits fully above its point. Example: point
        // (100, 300) with a 40x60 handle gives left 80 and top 240.
        val startHandlePoint = startHandlePosition()
        val startRealLeft = startHandlePoint.x - startHandleWidth() / 2
        val startRealTop = startHandlePoint.y - startHandleHeight()

        val endHandleWidth = endHandleWidth() / 2
        textSelectView?.moveStartHand(startRealLeft.toFloat(), startRealTop.toFloat())
        val endHandlePoint = endHandlePosition()
        val endRealLeft = endHandlePoint.x - endHandleWidth
        // The end handle's top is at its point, so it hangs below the text.
        val endRealTop = endHandlePoint.y
        textSelectView?.moveEndHand(endRealLeft.toFloat(), endRealTop.toFloat())
    }

    /**
     * The other three size getters follow the same fallback rule.
     */
    private fun startHandleWidth(): Int {
        val handLeftWidth = textSelectView?.getStartHandWidth() ?: 0
        return if (handLeftWidth == 0) defaultHandleWidth else handLeftWidth
    }

    private fun startHandleHeight(): Int {
        val handLeftHeight = textSelectView?.getStartHandHeight() ?: 0
        return if (handLeftHeight == 0) defaultHandleHeight else handLeftHeight
    }

    private fun startHandlePosition(): Point {
        // 向上留出一截高度
        val topMargin = ScreenUtil.dp2Px(8f) + ScreenUtil.getStatusBarHeight(BaseAppUtil.getContext())
        val height = startHandleHeight()
        var y = startPoint.y
        // 把手顶部超出上边距时，将把手下移
        if (y - height <= topMargin) {
            y = topMargin + height
        }
        val startHandleWidth = startHandleWidth() / 2
        // Keeps the left edge at 0 or more. Example: x 10 with half width 20 becomes x 20, so the
        // left edge is at 0.
        return if (startPoint.x - startHandleWidth <= 0) {
            Point(startHandleWidth, y)
        } else Point(startPoint.x, y)
    }

    private fun endHandleWidth(): Int {
        val handRightWidth = textSelectView?.getEndHandWidth() ?: 0
        return if (handRightWidth == 0) defaultHandleWidth else handRightWidth
    }

    private fun endHandleHeight(): Int {
        val handRightHeight = textSelectView?.getEndHandHeight() ?: 0
        return if (handRightHeight == 0) defaultHandleHeight else handRightHeight
    }

    private fun endHandlePosition(): Point {
        val height = endHandleHeight()
        var y = endPoint.y
        // 向下留出一截高度
        val group = ScreenUtil.dp2Px(24F)
        val bottomLimit = viewHeight - group
        // Keeps the handle's bottom above the limit. Example: view height 2000 and a 72 px margin
        // give a limit of 1928; height 60 and y 1900 reach 1960, so y becomes 1868.
        if (y + height >= bottomLimit) {
            y = bottomLimit - height
        }
        val endHandleWidth = endHandleWidth() / 2
        // 当把手很宽，处于最右边时进行平移
        if (endPoint.x + endHandleWidth >= viewWidth) {
            return Point(viewWidth - endHandleWidth, y)
        }
        return Point(endPoint.x, y)
    }


    /**
     * 配置把手参数
     */
    fun applyConfig(config: MaskSelectConfig) {
        // The unselected color goes on highlightPaint, which drawHighlightPaths receives as paint;
        // the selected color goes on backgroundPaint.
        highlightPaint.color = config.unselectedTextColor
        highlightPaint.style = Paint.Style.FILL_AND_STROKE

        backgroundPaint.color = config.selectedTextColor
        backgroundPaint.style = Paint.Style.FILL_AND_STROKE

        // 标记线的颜色，默认为选中文字的颜色
        markLinePaint.color = config.markTextColor ?: config.selectedTextColor
        markLinePaint.strokeWidth = config.markTextWidth
        markLinePaint.isAntiAlias = true
        markLinePaint.style = Paint.Style.FILL_AND_STROKE

        // Left at 0, these make getHighlightBackground return null.
        viewWidth = config.backgroundMaxWidth
        viewHeight = config.backgroundMaxHeight
        handlePaint.color = config.handLineColor
        handlePaint.flags = Paint.ANTI_ALIAS_FLAG
        handlePaint.style = Paint.Style.FILL_AND_STROKE
        handlePaint.strokeWidth = config.handLineWidth
        handlePaint.strokeCap = Paint.Cap.ROUND
        // A null layer color keeps the current backgroundColor.
        backgroundColor = config.firstDarkLayerColor ?: backgroundColor
    }

    fun setDefaultHandleSize(width: Int, height: Int) {
        defaultHandleWidth = width
        defaultHandleHeight = height
    }

    fun setView(view: MaskView) {
        textSelectView = view
    }

    fun setOcrResult(result: OcrTextResult) {
        ocrResult = result
    }

    companion object {
        private const val TAG = "TextSelectDrawer"
    }
}
