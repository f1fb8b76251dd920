/*
 * Draws a text selection over OCR lines. updateSelection stores the latest UserSelectionInfo, and
 * draw turns it into a filled highlight over the covered lines plus a handle at each end. Line and
 * word quadrilaterals come from the OcrSelection in image coordinates and are mapped through the
 * supplied matrix at draw time. The enabled state is kept in step with a TextSelectionHandler
 * built from the same OcrSelection, which getSelector also returns. Nothing is drawn until a valid
 * selection is stored, and clearSelection returns the layer to that state.
 */
package text.highlight

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.qrcodemodule.R

import app.geometry.pointAlongLine
import app.imageselect.TextSelectionHandler
import app.log.Logger
import app.ocr.selection.OcrSelection
import app.selection.state.SelectableTarget
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.Selector
import app.textselect.UserSelectionInfo
import app.textselect.getEarlierEndPoint
import app.textselect.getLaterEndPoint

class HighlightTextSelectionLayer(maskStatus: OcrSelection) : SelectableTarget {
    private val maskHolder = TextSelectionHandler(maskStatus)
    /**
     * The lines are read once at construction, and a missing text result gives an empty list.
     */
    private val lines = maskStatus.getTextResult()?.lines ?: listOf()

    /**
     * This is null until a UserSelectionInfo arrives, and null again after clearSelection.
     */
    private var selectionInfo: UserSelectionInfo? = null
    private var enabled: Boolean = true

    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        val info = selectionInfo ?: return Logger.logInfo(TAG, "onDraw, selectionInfo is not valid")
        if (!info.isValid()) return Logger.logInfo(TAG, "onDraw, selectionInfo is not valid")
        // The highlight is drawn before the handles, so the handles paint over it.
        drawSelectionPath(canvas, matrix)
        drawHandles(canvas, matrix)
    }


    override fun updateSelection(newTextSelectionInfo: SelectionInfo, action: SelectionAction?) {
        // Other SelectionInfo types are ignored and leave the previous selection in place.
        if (newTextSelectionInfo is UserSelectionInfo) {
            this.selectionInfo = newTextSelectionInfo
        }
    }

    override fun getSelector(): Selector = maskHolder

    /**
     * Reports enabled only when both this layer's flag and the handler's flag are set; setEnabled
     * writes both.
     */
    override fun isEnabled() = enabled && maskHolder.isEnabled()

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        maskHolder.enabled = enabled
    }

    override fun setSelected(selected: Boolean) {
    }

    /**
     * After this, the next draw logs and draws nothing until a new UserSelectionInfo is stored.
     */
    override fun clearSelection() {
        selectionInfo = null
    }

    /**
     * Draws a bar along one edge of each end word, with a circular drawable placed on that bar.
     * The start handle uses the edge from point 0 to point 3 of the earlier word. The end handle
     * uses the edge from point 1 to point 2 of the later word.
     */
    private fun drawHandles(canvas: Canvas, matrix: Matrix) {
        val info = selectionInfo ?: return
        val context = BaseAppUtil.getContext()
        val paint = Paint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = ContextCompat.getColor(context, R.color.ixbeto_new_translation_theme)
        paint.strokeWidth = context.resources.getDimension(R.dimen.ixbeto_handle_line_width)

        // draw start handle
        val startPoint = info.getEarlierEndPoint()
        // The end points must index an existing line and word, because list indexing throws
        // otherwise.
        val startWords = lines[startPoint.line].words[startPoint.word]
        val endPoint = info.getLaterEndPoint()
        val endWords = lines[endPoint.line].words[endPoint.word]
        // The radius is 9.5 dp converted to pixels. It serves both as the half-size of the handle
        // square and as the distance passed to pointAlongLine.
        val handlerRadius = BaseAppUtil.dpToPixel(9.5f).toFloat()
        val handleDrawable = AppCompatResources.getDrawable(context, R.drawable.ixbeto_new_hand_circle)
        val leftTop = floatArrayOf(startWords.points[0].x.toFloat(), startWords.points[0].y.toFloat())
        val leftBottom = floatArrayOf(startWords.points[3].x.toFloat(), startWords.points[3].y.toFloat())
        // These points are mapped to screen space here because the bar is drawn straight onto the
        // canvas, unlike the selection path, which is transformed as a whole.
        matrix.mapPoints(leftTop)
        matrix.mapPoints(leftBottom)
        canvas.drawLine(leftTop[0], leftTop[1], leftBottom[0], leftBottom[1], paint)
        // The centre is measured from point 0 toward point 3. The end handle below swaps the order
        // and measures from point 2 toward point 1.
        val handlerCenter =
            PointF(leftTop[0], leftTop[1]).pointAlongLine(PointF(leftBottom[0], leftBottom[1]), handlerRadius)
        val handleRect = RectF(
            handlerCenter.x - handlerRadius,
            handlerCenter.y - handlerRadius,
            handlerCenter.x + handlerRadius,
            handlerCenter.y + handlerRadius
        )
        val handleBounds = Rect()
        // roundOut rounds outward, so the integer bounds cover the whole float square. For
        // example, centre x 100.4 with radius 19 spans 81.4 to 119.4, which becomes 81 to 120.
        handleRect.roundOut(handleBounds)
        // One drawable serves both handles, so its bounds are reset before each draw. If it is
        // null, only the bars appear.
        handleDrawable?.bounds = handleBounds
        handleDrawable?.draw(canvas)

        // draw end handle
        val endLeftTop = floatArrayOf(endWords.points[1].x.toFloat(), endWords.points[1].y.toFloat())
        val endLeftBottom = floatArrayOf(endWords.points[2].x.toFloat(), endWords.points[2].y.toFloat())
        matrix.mapPoints(endLeftTop)
        matrix.mapPoints(endLeftBottom)
        canvas.drawLine(endLeftTop[0], endLeftTop[1], endLeftBottom[0], endLeftBottom[1], paint)
        val endHandlerCenter =
            PointF(endLeftBottom[0], endLeftBottom[1]).pointAlongLine(PointF(endLeftTop[0], endLeftTop[1]), handlerRadius)
        val endHandleRect = RectF(
            endHandlerCenter.x - handlerRadius,
            endHandlerCenter.y - handlerRadius,
            endHandlerCenter.x + handlerRadius,
            endHandlerCenter.y + handlerRadius
        )
        val endHandleBounds = Rect()
        endHandleRect.roundOut(endHandleBounds)
        handleDrawable?.bounds = endHandleBounds
        handleDrawable?.draw(canvas)
    }

    /**
     * Builds one closed quadrilateral per covered line, using points in image coordinates, then
     * transforms the whole path once and fills it.
     */
    private fun drawSelectionPath(canvas: Canvas, matrix: Matrix) {
        val info = selectionInfo ?: return
        val path = Path()
        val startPoint = info.getEarlierEndPoint()
        val start = startPoint.line
        val startWords = lines[startPoint.line].words[startPoint.word]
        val endPoint = info.getLaterEndPoint()
        val end = endPoint.line
        val endWords = lines[endPoint.line].words[endPoint.word]
        // Lines outside start..end are skipped. If the earlier point's line were greater than the
        // later one's, no line would match and nothing would be filled.
        lines.forEachIndexed { index, line ->
            if (index < start || index > end) return@forEachIndexed
            when (index) {
                start -> {
                    // A single-line selection spans from the start word's leading edge to the end
                    // word's trailing edge.
                    if (index == end) {
                        path.moveTo(startWords.points[0].x.toFloat(), startWords.points[0].y.toFloat())
                        path.lineTo(endWords.points[1].x.toFloat(), endWords.points[1].y.toFloat())
                        path.lineTo(endWords.points[2].x.toFloat(), endWords.points[2].y.toFloat())
                        path.lineTo(startWords.points[3].x.toFloat(), startWords.points[3].y.toFloat())
                    } else {
                        // For the first of several lines, the quad runs from the start word's
                        // leading edge to the line's own trailing edge.
                        path.moveTo(startWords.points[0].x.toFloat(), startWords.points[0].y.toFloat())
                        path.lineTo(line.points[1].x.toFloat(), line.points[1].y.toFloat())
                        path.lineTo(line.points[2].x.toFloat(), line.points[2].y.toFloat())
                        path.lineTo(startWords.points[3].x.toFloat(), startWords.points[3].y.toFloat())
                    }
                }

                end -> {
                    path.moveTo(line.points[0].x.toFloat(), line.points[0].y.toFloat())
                    path.lineTo(endWords.points[1].x.toFloat(), endWords.points[1].y.toFloat())
                    path.lineTo(endWords.points[2].x.toFloat(), endWords.points[2].y.toFloat())
                    path.lineTo(line.points[3].x.toFloat(), line.points[3].y.toFloat())
                }

                else -> {
                    // Lines strictly between start and end are covered in full.
                    path.moveTo(line.points[0].x.toFloat(), line.points[0].y.toFloat())
                    path.lineTo(line.points[1].x.toFloat(), line.points[1].y.toFloat())
                    path.lineTo(line.points[2].x.toFloat(), line.points[2].y.toFloat())
                    path.lineTo(line.points[3].x.toFloat(), line.points[3].y.toFloat())
                }
            }
            // Each line becomes its own closed subpath, so the quads of separate lines are not
            // joined by connecting edges.
            path.close()
        }

        val paint = Paint()
        paint.color = ContextCompat.getColor(BaseAppUtil.getContext(), R.color.ixbeto_new_translation_highlight_bg)
        paint.style = Paint.Style.FILL_AND_STROKE
        // Transforming here, once, keeps every corner taken above in image coordinates.
        path.transform(matrix)
        canvas.drawPath(path, paint)
    }

    /**
     * Returns a fixed key, which is the same string as the log tag.
     */
    override fun getKey() = KEY

    companion object {
        private const val TAG = "HighlightTextSelection"
        private const val KEY = "HighlightTextSelection"

    }
}
